/*
 * Builds a list footer from an inflated layout and switches it between hint text and a progress
 * indicator according to an integer state. setState first resets both indicators and expands the
 * content area, then shows the view for the requested state, and finally reports the state to
 * stateObserver if one is set. The other methods resize the content area directly through its
 * layout params, so a caller can grow or shrink the footer while the user drags.
 */
package com.veltevio.sdk.group.widget.ExListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds3;
import com.app.resources.ResourceIds2;

import java.util.Observer;

public class XListViewFooter extends LinearLayout {
	private Context context;

	private View contentView;
	private View progressView;
	private TextView hintView;

	/**
	 * Notified after every setState call, with a null Observable and the state as the argument.
	 */
	public Observer stateObserver;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 设置当前Footer状态
	 * 
	 * 0：默认状态
	 * 1：就绪
	 * 2：加载中
	 * 其他：没有更多
	 * 
	 * @param state
	 */
	public void setState(int state) {
		// Hiding everything and restoring wrap-content height first gives every branch the same
		// starting point, so a collapse from an earlier state 0 does not carry over.
		hintView.setVisibility(View.INVISIBLE);
		progressView.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		showContent();
		if (state == 1) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(ResourceIds3.gp_group_xlistview_footer_hint_ready);
		} else if (state == 2) {
			progressView.setVisibility(View.VISIBLE);
		} else if (state == 0) {
			hideContent();
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(ResourceIds3.gp_group_xlistview_footer_hint_normal);
		} else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(ResourceIds3.gp_group_xlistview_footer_hint_no_more);
		}
        if(null != stateObserver) {
            stateObserver.update(null, state);
        }
	}

	/**
	 * Negative heights are ignored and the previous margin stays; zero is accepted.
	 */
	public void setBottomMargin(int height) {
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * normal status
	 */
	public void hideContent() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}
	
	public void showContent(){
	    LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
	}

	/**
	 * init
	 */
	private void initView(Context context) {
		this.context = context;
		LinearLayout moreView = (LinearLayout)LayoutInflater.from(this.context).inflate(LayoutIds.gp_group_item_load_foot, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
		// All three views are looked up inside the inflated layout, so their ids must exist in it.
		contentView = moreView.findViewById(ResourceIds2.xlistview_footer_content);
		progressView = moreView.findViewById(ResourceIds2.xlistview_footer_progressbar);
		hintView = (TextView) moreView.findViewById(ResourceIds2.xlistview_footer_hint_textview);
	}
	
	
	/**
	 * set Height
	 * */
	public void setVisiableHeight(int height)
    {
        // Unlike setBottomMargin, a negative height is clamped to 0 rather than ignored.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        lp.height = height;
        contentView.setLayoutParams(lp);
    }

    /**
     * Returns the laid-out height, not the value passed to setVisiableHeight, so it only reflects
     * a new height after the next layout pass.
     */
    public int getVisiableHeight()
    {
        return contentView.getHeight();
    }
}
