/*
 * Adapter that fills the share grid with one cell per platform, showing each SharePlatform's name
 * and icon. The list is held as given, not copied, so its size and order at the time of each call
 * decide the cells. Every element must be a SharePlatform, or the casts in getView fail.
 */
package com.TeldeLin.Share.Main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xxnews.R;

import java.util.List;

class PlatformAdapter
  extends BaseAdapter
{
  private Context context;
  private List platforms;
  final ShareMainView shareView;
  
  public PlatformAdapter(ShareMainView paramShareMainView, Context paramContext, List paramList)
  {
    super();
    this.shareView = paramShareMainView;
    this.context = paramContext;
    this.platforms = paramList;
  }
  
  public int getCount()
  {
    return this.platforms.size();
  }
  
  public Object getItem(int paramInt)
  {
    return this.platforms.get(paramInt);
  }
  
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Inflates a fresh cell on every call and ignores the recycled view passed in.
    paramView = View.inflate(this.context, R.layout.item_gridview_share_flatform, null);
    ImageView localImageView = (ImageView)paramView.findViewById(R.id.iv_logo);
    ((TextView)paramView.findViewById(R.id.tv_name)).setText(((SharePlatform)this.platforms.get(paramInt)).getName());
    localImageView.setImageResource(((SharePlatform)this.platforms.get(paramInt)).getIconRes());
    return paramView;
  }
}
