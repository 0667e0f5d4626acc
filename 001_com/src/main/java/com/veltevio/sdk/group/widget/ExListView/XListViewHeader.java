/*
 * Builds a pull-down refresh header whose container starts at zero height and is grown by the
 * caller through setVisiableHeight. Bottom gravity keeps the content anchored to the lower edge as
 * the container expands. setState swaps between a background image and a progress bar and updates
 * the tip text for states 0, 1 and 2, ignoring calls that repeat the current state. Two translate
 * animations scaled by screen density are prepared at construction.
 */
package com.veltevio.sdk.group.widget.ExListView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltevio.sdk.group.core.GroupManager;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds3;
import com.app.resources.ResourceIds2;

public class XListViewHeader extends LinearLayout {

	/**
	 * Duration in milliseconds for both translate animations.
	 */
	private final int animDuration = 500;
	
	private int state = 0;

    @SuppressWarnings("unused")
	private ImageView progressBgView;
	private TextView tipsView;
    @SuppressWarnings("unused")
	private LinearLayout headerContainer;
    private ProgressBar progressBar;
    
    private Animation dropAnimation;
    private Animation reboundAnimation;
    
    
    
	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	
	private void initView(Context context) {
		// Screen density turns 60 into pixels; at density 2.0 the animations travel 120 px.
		float scale = GroupManager.getInstance().getTracker().getScreenInfo().density;
		LayoutParams hlp = new LayoutParams(
        		LayoutParams.MATCH_PARENT, 0);
		headerContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				LayoutIds.item_exlistview_refresh_head_cartoon, null);
		// Starting at height 0 keeps the header hidden until a caller sets a visible height.
		addView(headerContainer, hlp);
        setGravity(Gravity.BOTTOM);
        
        progressBgView = (ImageView) findViewById(ResourceIds2.head_progress_bg2);
        tipsView = (TextView) findViewById(ResourceIds2.head_tipsTextView);
        progressBar = (ProgressBar) findViewById(ResourceIds2.head_progressBar);
        
        dropAnimation = new TranslateAnimation( 
        		0.0f, 
        		0.0f, 
        		0.0f, 
        		60*scale);
        dropAnimation.setDuration(animDuration);
        dropAnimation.setFillAfter(true);
        
        reboundAnimation = new TranslateAnimation( 
        		0.0f, 
        		0.0f, 
        		60*scale, 
        		0.0f);
        reboundAnimation.setDuration(animDuration);
        reboundAnimation.setFillAfter(true);
	}

	/**
	 * Example: setState(2) from 0 hides the background image, shows the progress bar and sets the
	 * loading tip; a second setState(2) then changes nothing.
	 */
	public void setState(int state) {
		if (state != this.state )
		{
		    if (state == 2)
            {
                progressBgView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }else
            {
                progressBgView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
			
			switch (state) {
			case 0:
				if (this.state == 1)
				{
				}
				if (this.state == 2)
				{
				}
				tipsView.setText(ResourceIds3.xlistview_header_hint_normal);
				break;

			case 1:
				if (this.state != 1 ){
                    tipsView.setText(ResourceIds3.xlistview_header_hint_ready);
				}
				break;
				
			case 2:
				tipsView.setText(ResourceIds3.xlistview_header_hint_loading);
				break;
			}
			// Stored last so the branches above can still compare against the previous state.
			this.state = state;
		}
	}

	/**
	 * set Height
	 * */
	public void setVisiableHeight(int height)
    {
        if (height < 0)
            height = 0;
        // The cast holds because the container was added with LinearLayout params in initView.
        LayoutParams lp = (LayoutParams)headerContainer.getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight()
    {
        return headerContainer.getHeight();
    }
	
}
