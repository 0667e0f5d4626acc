/*
 * Builds in code the layout the forum pages share: a fixed-height coloured bar with a back label
 * at the left and a centred title, and under it a body that fills the remaining height. A page
 * makes its title with label and then calls page once from its constructor. page wires the back
 * label to the view's onBack and adds everything to the view's contentLayout. The bar is returned
 * so a page can add more buttons to it.
 */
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

/**
 * The blue top bar of the forum pages built in code ("返回" at the left, the title in the middle)
 * and the grey page under it.
 */
final class PageBar {

    private PageBar() {
    }

    /**
     * Converts dp to pixels by truncating, not rounding: at density 2.75, 12 dp gives 33 px and
     * 1.5 dp gives 4 px.
     */
    static int dp(Context ctx, float v) {
        return (int) (ctx.getResources().getDisplayMetrics().density * v);
    }

    /** A white label of the bar (a button or the title). */
    static TextView label(Context ctx, String text) {
        TextView tv = new TextView(ctx);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        // The horizontal padding widens the tap area of a bar button; the label already fills the
        // bar's height, so it needs no vertical padding.
        tv.setPadding(dp(ctx, 12), 0, dp(ctx, 12), 0);
        return tv;
    }

    /**
     * Fills the view's content with the bar (back calls the view's onBack) above body, which takes
     * the rest of the height. Returns the bar, for more buttons.
     */
    static RelativeLayout page(final GroupContentView view, TextView title, View body) {
        Context ctx = view.getContext();
        // A vertical column holds the bar first and the body second; the grey background shows
        // wherever the body leaves space.
        LinearLayout page = new LinearLayout(ctx);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(0xFFF2F2F2);

        RelativeLayout bar = new RelativeLayout(ctx);
        bar.setBackgroundColor(0xFF57A2FF);
        // With no layout rule, the back label sits at the left edge of the RelativeLayout.
        TextView back = label(ctx, "返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through the view, so each page decides what leaving means.
                view.onBack();
            }
        });
        bar.addView(back, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The title keeps everything label gave it except its size, which goes from 15 to 17.
        title.setTextSize(17);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The title is centred in the parent rather than placed beside the back label, so it stays
        // in the middle whatever the label's width; a long title can overlap the label.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(title, titleParams);
        page.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ctx, 48)));
        // A zero height with weight 1 gives the body all the height left under the 48 dp bar.
        page.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1F));
        // Each call adds another page layer to contentLayout, so a view calls page only once.
        view.contentLayout.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return bar;
    }
}
