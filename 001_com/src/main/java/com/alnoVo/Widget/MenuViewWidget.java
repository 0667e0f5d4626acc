/*
 * A FrameLayout whose badge child is a small white-on-red counter pinned top right; setUnreadCount
 * shows, fills or hides it.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Menu entry with a red badge that shows the number of unread messages (hidden at 0).
 */
public class MenuViewWidget extends FrameLayout {
    private TextView badgeText;

    public MenuViewWidget(Context context) {
        super(context);
        init(context);
    }

    public MenuViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        badgeText = new TextView(context);
        badgeText.setTextColor(Color.WHITE);
        badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeText.setGravity(Gravity.CENTER);
        badgeText.setBackgroundColor(Color.RED);
        badgeText.setVisibility(GONE);
        // Added at construction, so children added afterwards draw over it until bringToFront
        // below.
        addView(badgeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void setUnreadCount(int count) {
        // Zero and negative counts hide the badge.
        if (count <= 0) {
            badgeText.setVisibility(GONE);
            return;
        }
        // The text is capped: 7 shows "7", 150 shows "99+".
        badgeText.setText(count > 99 ? "99+" : String.valueOf(count));
        badgeText.setVisibility(VISIBLE);
        // Moves the badge to the end of the child list so it draws above content added after init.
        badgeText.bringToFront();
    }
}
