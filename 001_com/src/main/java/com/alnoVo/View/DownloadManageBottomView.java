/*
 * Bottom strip of up to four recommended-game slots, each made of an icon, a name, a
 * download-count view and a clickable layout. initViews inflates the layout and finds the four
 * sets of views. setRecommandGame fills the slots from the front of the list and hides the unused
 * ones, while bindGameItem fills one slot, registers its count view with DownloadCountCenter and
 * makes the slot open the detail page. Every constructor calls initViews, so the slot views exist
 * before setRecommandGame can be called.
 */
package com.alnoVo.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.protocol.GameInfo;
import com.alnoVo.Widget.DownloadCountTextView;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.download.DownloadCountCenter;
import com.garrofen.utils.StringUtils3;
import com.xxnews.R;

import java.util.ArrayList;

@SuppressLint("InflateParams") public class DownloadManageBottomView extends FrameLayout
{
    private Context context;
    /**
     * One count view per slot; bindGameItem gives each its GameInfo and registers it with
     * DownloadCountCenter.
     */
    private DownloadCountTextView time1View;
    private DownloadCountTextView time2View;
    private DownloadCountTextView time3View;
    private DownloadCountTextView time4View;
    
    private XXImageView icon1Image, icon2Image, icon3Image, icon4Image;
    private TextView name1Text, name2Text, name3Text, name4Text;
    
    private View item1Layout,item2Layout,item3Layout,item4Layout;

    public DownloadManageBottomView(Context context)
    {
        super(context);
        initViews();
    }

    public DownloadManageBottomView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    public DownloadManageBottomView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    private void initViews()
    {
        context = getContext();
        // The layout is inflated without a parent and then added, so the findViewById calls below
        // search this view's new children.
        View baseView = LayoutInflater.from(context).inflate(R.layout.layout_download_manage_bottom,null);
        addView(baseView);
        
        icon1Image = (XXImageView)findViewById(R.id.iv_icon1);
        icon2Image = (XXImageView)findViewById(R.id.iv_icon2);
        icon3Image = (XXImageView)findViewById(R.id.iv_icon3);
        icon4Image = (XXImageView)findViewById(R.id.iv_icon4);
        
        time1View = (DownloadCountTextView)findViewById(R.id.tv_time1);
        time2View = (DownloadCountTextView)findViewById(R.id.tv_time2);
        time3View = (DownloadCountTextView)findViewById(R.id.tv_time3);
        time4View = (DownloadCountTextView)findViewById(R.id.tv_time4);
        
        name1Text = (TextView)findViewById(R.id.tv_name1);
        name2Text = (TextView)findViewById(R.id.tv_name2);
        name3Text = (TextView)findViewById(R.id.tv_name3);
        name4Text = (TextView)findViewById(R.id.tv_name4);
        
        item1Layout = findViewById(R.id.ll_1);
        item2Layout = findViewById(R.id.ll_2);
        item3Layout = findViewById(R.id.ll_3);
        item4Layout = findViewById(R.id.ll_4);
    }
    
    /**
     * All four slots are made visible first, so a shorter list after a longer one hides only the
     * slots it leaves empty. For sizes 1 to 4 the first n games go into slots 1 to n and the rest
     * are hidden; with 3 games, only slot 4 is hidden. Any other size, including 0 or 5 and more,
     * binds nothing and leaves all four slots visible with their old content.
     */
    public void setRecommandGame(ArrayList<GameInfo> games){
    	item1Layout.setVisibility(View.VISIBLE);
    	item2Layout.setVisibility(View.VISIBLE);
    	item3Layout.setVisibility(View.VISIBLE);
    	item4Layout.setVisibility(View.VISIBLE);
    	
    	switch (games.size()) {
		case 1:{
			bindGameItem(icon1Image, name1Text, time1View, games.get(0), item1Layout);
			
			// INVISIBLE rather than GONE, so the empty slots keep their space and the filled ones
			// stay in place.
			item2Layout.setVisibility(View.INVISIBLE);
			item3Layout.setVisibility(View.INVISIBLE);
			item4Layout.setVisibility(View.INVISIBLE);
			
			break;
		}
		case 2:{
			bindGameItem(icon1Image, name1Text, time1View, games.get(0), item1Layout);
			bindGameItem(icon2Image, name2Text, time2View, games.get(1), item2Layout);
			
			item3Layout.setVisibility(View.INVISIBLE);
			item4Layout.setVisibility(View.INVISIBLE);
			break;
		}
		case 3:{
			bindGameItem(icon1Image, name1Text, time1View, games.get(0), item1Layout);
			bindGameItem(icon2Image, name2Text, time2View, games.get(1), item2Layout);
			bindGameItem(icon3Image, name3Text, time3View, games.get(2), item3Layout);
			
			item4Layout.setVisibility(View.INVISIBLE);
			break;
		}
		case 4:{
			bindGameItem(icon1Image, name1Text, time1View, games.get(0), item1Layout);
			bindGameItem(icon2Image, name2Text, time2View, games.get(1), item2Layout);
			bindGameItem(icon3Image, name3Text, time3View, games.get(2), item3Layout);
			bindGameItem(icon4Image, name4Text, time4View, games.get(3), item4Layout);
			
			break;
		}
		default:
			break;
		}
    }
    
    private void bindGameItem(XXImageView iconImage,TextView nameText, DownloadCountTextView timeView, GameInfo gameInfo,View itemLayout){
    	// gameInfo, its soft data and its icon must not be null. The image is loaded only when the
    	// icon view exists and the URL is non-empty; otherwise the slot keeps its previous image.
    	if(iconImage != null && !TextUtils.isEmpty(gameInfo.getSoftData().getIcon().getUrl()))
    		iconImage.loadImage(gameInfo.getSoftData().getIcon().getUrl());
    	
    	nameText.setText(gameInfo.getSoftData().getBaseInfo().getName());
    	
    	timeView.setData(gameInfo);
    	timeView.setText(StringUtils3.formatCount(gameInfo.getSoftData().getDownloadCount()));
    	// The count view is registered each time a slot is bound, including when the same view is
    	// bound again.
    	DownloadCountCenter.getInstance(context).addItem(timeView);
    	
    	// A final copy lets the click listener capture this slot's game.
    	final GameInfo clickedGame = gameInfo;
    	itemLayout.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Opens this slot's game on the detail page.
    			android.content.Intent intent = new android.content.Intent(context, DownloadDetailActivity.class);
    			intent.putExtra("message", clickedGame.toByteArray());
    			// NEW_TASK is needed because the view's context may not be an Activity; the game
    			// travels as its serialized bytes under "message".
    			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
    			context.startActivity(intent);
    		}
    	});
    }
}
