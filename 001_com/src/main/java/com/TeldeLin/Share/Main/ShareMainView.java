/*
 * Builds the share sheet content: a grid of platforms plus a cancel button, sized so that every
 * platform is visible without scrolling. Tapping a cell calls that platform's share with the
 * stored post. setCancelClickListener relies on the views that the list-and-post constructor
 * inflates in initViews.
 */
package com.TeldeLin.Share.Main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.veltevio.sdk.group.post.Post;
import com.garrofen.utils.ScreenUtils;
import com.xxnews.R;

import java.util.List;

public class ShareMainView
  extends RelativeLayout
{
  PlatformAdapter adapter;
  View cancelButton;
  Context context;
  GridView gridView;
  List platforms;
  Post shareInfo;
  
  public ShareMainView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  public ShareMainView(Context paramContext, List paramList, Post paramPost)
  {
    super(paramContext);
    this.context = paramContext;
    this.platforms = paramList;
    this.shareInfo = paramPost;
    View.inflate(this.context, R.layout.view_share_main, this);
    initViews();
  }
  
  private void initViews()
  {
    this.cancelButton = findViewById(R.id.btn_cancel);
    this.gridView = ((GridView)findViewById(R.id.gv_platforms));
    int i;
    // Portrait always uses three columns. Landscape uses one column per platform up to six, so 4
    // platforms give 4 columns and 9 give 6.
    if (ScreenUtils.isPortrait(this.context)) {
      i = 3;
      this.gridView.setNumColumns(3);
    } else {
      if (this.platforms.size() > 6) {
        i = 6;
      } else {
        i = this.platforms.size();
      }
      this.gridView.setNumColumns(i);
    }
    this.adapter = new PlatformAdapter(this, this.context, this.platforms);
    this.gridView.setAdapter(this.adapter);
    this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
      {
        ((SharePlatform)ShareMainView.this.platforms.get(paramInt)).share(ShareMainView.this.context, ShareMainView.this.shareInfo);
      }
    });
    // An unconstrained measure gives the height that is multiplied by the row count below.
    this.gridView.measure(0, 0);
    // rows needed to show every platform with the chosen column count
    i = this.platforms.size() / i + (this.platforms.size() % i == 0 ? 0 : 1);
    // With 7 platforms in 3 columns, 7 / 3 = 2, plus 1 for the remainder, gives 3 rows. The grid
    // is then set to three times its measured height.
    this.gridView.getLayoutParams().height = (this.gridView.getMeasuredHeight() * i);
  }
  
  public void setCancelClickListener(View.OnClickListener paramOnClickListener)
  {
    this.cancelButton.setOnClickListener(paramOnClickListener);
  }
}
