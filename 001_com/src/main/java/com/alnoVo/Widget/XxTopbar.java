/*
 * Builds a title bar from one layout and keeps the title centred as buttons come and go. Every
 * call that changes a button's visibility ends in refreshLayout, which posts a margin update that
 * reads the button widths. A manage-state flag hides the left button and the tip dot;
 * refreshRightTip reads it, together with a stored preference, to decide on the dot. init applies
 * the default colours and then reset, so every new bar starts bare. page builds a whole screen in
 * code around a bar.
 */
package com.alnoVo.Widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

/**
 * Title bar of the app screens: an icon button on the left (usually back), a centred title and a
 * text button on the right with an optional red tip dot. The buttons keep the ids
 * xx_widget_topbar_left / xx_widget_topbar_right, so one click listener can tell them apart.
 */
public class XxTopbar extends RelativeLayout {
    private ImageView leftButton;
    private TextView titleText;
    private TextView rightButton;
    private View rightTip;
    /**
     * True only between showManageState and the next showNormalState or reset.
     */
    private boolean manageState;

    public XxTopbar(Context context) {
        super(context);
        init(context);
    }

    public XxTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xx_widget_topbar, this);
        leftButton = (ImageView) findViewById(R.id.xx_widget_topbar_left);
        titleText = (TextView) findViewById(R.id.xx_widget_topbar_title);
        rightButton = (TextView) findViewById(R.id.xx_widget_topbar_right);
        rightTip = findViewById(R.id.xx_widget_topbar_right_tip);
        setDefaultStyle();
        // reset hides both buttons, so a bar inflated from XML shows only its title until a button
        // is set.
        reset();
    }

    /**
     * A screen built in code: a bar with this title and a back button that finishes the activity,
     * above content, which takes the rest of the height. Returns the page's vertical root.
     */
    public static LinearLayout page(final Activity activity, CharSequence title, View content) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        XxTopbar topBar = new XxTopbar(activity);
        // Sets the field directly because setTitle takes only a String or a resource id, and title
        // is a CharSequence.
        topBar.titleText.setText(title);
        topBar.setLeftButton(R.drawable.icon_back_selector, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        float density = activity.getResources().getDisplayMetrics().density;
        // 48 dp converted to px: with density 3 the bar is 144 px tall.
        root.addView(topBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
        // Zero height with weight 1 lets the content take all the height left below the bar.
        root.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Shows the left button with the given icon; the listener gets the button view.
     */
    public void setLeftButton(int iconRes, OnClickListener listener) {
        leftButton.setImageResource(iconRes);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(VISIBLE);
        // Runs after every visibility change so the title margins follow the buttons.
        refreshLayout();
    }

    /**
     * Shows the right button with the given text; the listener gets the button view.
     */
    public void setRightButton(int textRes, OnClickListener listener) {
        rightButton.setText(textRes);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(VISIBLE);
        refreshLayout();
    }

    public void showLeftButton() {
        leftButton.setVisibility(VISIBLE);
        refreshLayout();
    }

    public void hideLeftButton() {
        leftButton.setVisibility(GONE);
        refreshLayout();
    }

    public void showRightButton() {
        rightButton.setVisibility(VISIBLE);
        refreshLayout();
    }

    public void hideRightButton() {
        rightButton.setVisibility(GONE);
        refreshLayout();
    }

    public int getLeftVisibility() {
        return leftButton.getVisibility();
    }

    /**
     * Back to a bare bar: no buttons, no listeners, no tip, normal state.
     */
    public void reset() {
        // Listeners are cleared along with the buttons, so a reused bar keeps no click handlers
        // from the previous screen.
        leftButton.setOnClickListener(null);
        leftButton.setVisibility(GONE);
        rightButton.setOnClickListener(null);
        rightButton.setVisibility(GONE);
        rightTip.setVisibility(GONE);
        manageState = false;
        refreshLayout();
    }

    public void setDefaultStyle() {
        setBackgroundColor(getResources().getColor(R.color.xx_topbar_bg));
        titleText.setTextColor(getResources().getColor(R.color.xx_topbar_title));
        // The right button's text uses the title colour.
        rightButton.setTextColor(getResources().getColor(R.color.xx_topbar_title));
    }

    /**
     * Manage (edit) state: the left button is hidden so only the right button (cancel) leaves it.
     */
    public void showManageState() {
        manageState = true;
        // hideLeftButton already refreshes the layout. The tip hidden here does not come back on
        // showNormalState; only refreshRightTip shows it again.
        hideLeftButton();
        rightTip.setVisibility(GONE);
    }

    public void showNormalState() {
        manageState = false;
        showLeftButton();
    }

    public boolean isManageState() {
        return manageState;
    }

    /**
     * The tip dot at the right stays until the user has run an automatic script once
     * (LAST_AUTO_SCRIPT_TIME is recorded then); never in manage state.
     */
    public void refreshRightTip() {
        // The default 0L makes a missing key count the same as a stored 0.
        boolean show = !manageState && PrefsUtils.getLong("LAST_AUTO_SCRIPT_TIME", 0L) == 0L;
        rightTip.setVisibility(show ? VISIBLE : GONE);
    }

    public void hideRightTip() {
        rightTip.setVisibility(GONE);
    }

    /**
     * Keeps the title centred between the buttons: both sides get the width of the wider button.
     */
    public void refreshLayout() {
        // Posted so the widths are read in a later message. Before the first layout the buttons
        // still report width 0.
        post(new Runnable() {
            @Override
            public void run() {
                // A GONE button counts as 0; an INVISIBLE one keeps its width, since it still
                // holds its place.
                int left = leftButton.getVisibility() == GONE ? 0 : leftButton.getWidth();
                int right = rightButton.getVisibility() == GONE ? 0 : rightButton.getWidth();
                // For example, a 40 px left button and a 96 px right button give both margins 96,
                // so the title's centre stays at the bar's centre.
                int side = Math.max(left, right);
                LayoutParams lp = (LayoutParams) titleText.getLayoutParams();
                // Params are set only when a margin changes, which avoids a needless new layout
                // pass.
                if (lp.leftMargin != side || lp.rightMargin != side) {
                    lp.leftMargin = side;
                    lp.rightMargin = side;
                    titleText.setLayoutParams(lp);
                }
            }
        });
    }
}
