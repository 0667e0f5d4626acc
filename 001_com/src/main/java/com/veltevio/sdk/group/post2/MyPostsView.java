package com.veltevio.sdk.group.post2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.widget.MyPostListView;

/**
 * Pages 3009 / 3012: the signed-in user's own posts (MyPostListView) under a top bar.
 */
public class MyPostsView extends GroupContentView {

    private MyPostListView postListView;

    public MyPostsView(Context context, Object data) {
        super(context, data);
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(0xFFF2F2F2);

        RelativeLayout bar = new RelativeLayout(context);
        bar.setBackgroundColor(0xFF57A2FF);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setTextSize(15);
        back.setGravity(Gravity.CENTER);
        back.setPadding((int) (12 * d), 0, (int) (12 * d), 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        bar.addView(back, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView title = new TextView(context);
        title.setText("我的帖子");
        title.setTextColor(Color.WHITE);
        title.setTextSize(17);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(title, titleParams);
        page.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * d)));

        postListView = new MyPostListView(context);
        postListView.setNoDataView("还没有发过帖子");
        page.addView(postListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1F));
        contentLayout.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onBack() {
        GroupManager.getInstance().getStore().onPause();
    }

    @Override
    public void hide() {
    }

    @Override
    public void destroy() {
    }
}
