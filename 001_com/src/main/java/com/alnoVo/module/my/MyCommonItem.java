/*
 * A FrameLayout row that inflates its own icon, title and two badge views, and lets callers set
 * the icon and title and toggle the badges. When shown through this class, the red point and the
 * numeric tips are exclusive: showing either one hides the other, while hiding one leaves the
 * other as it is. Each setter skips any view the inflated layout lacks.
 */
package com.alnoVo.module.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xxnews.R;

public class MyCommonItem extends FrameLayout {

    private ImageView mIconView;
    private TextView mTitleView;
    private ImageView mRedPointView;
    private TextView mRedTipsView;
    private Context mContext;

    public MyCommonItem(Context context) {
        this(context, null);
    }

    public MyCommonItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so initView runs on every construction path,
     * including inflation from XML.
     */
    public MyCommonItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflates into this frame with attachToRoot, so the four child views can be found under
        // it.
        LayoutInflater.from(mContext).inflate(R.layout.xx_my_common_item, this);
        mIconView = (ImageView) findViewById(R.id.xx_my_common_item_icon);
        mTitleView = (TextView) findViewById(R.id.xx_my_common_item_title);
        mRedPointView = (ImageView) findViewById(R.id.xx_my_common_item_red_point);
        mRedTipsView = (TextView) findViewById(R.id.xx_my_common_item_red_tips);
    }

    public void setItemIconAndTitle(int iconRes, int titleRes) {
        setItemIcon(iconRes);
        setItemTitle(titleRes);
    }

    public void setItemIcon(int iconRes) {
        if(null != mIconView) {
            mIconView.setImageResource(iconRes);
        }
    }

    public void setItemTitle(int titleRes) {
        if(null != mTitleView) {
            mTitleView.setText(titleRes);
        }
    }

    public void showRedPoint() {
        if(null != mRedPointView) {
            mRedPointView.setVisibility(View.VISIBLE);
        }
        if(null != mRedTipsView) {
            mRedTipsView.setVisibility(View.GONE);
        }
    }

    public void hideRedPoint() {
        if(null != mRedPointView) {
            mRedPointView.setVisibility(View.GONE);
        }
    }

    public void showRedTips(int count) {
        if(null != mRedTipsView) {
            final String countText = String.valueOf(count);
            // Counts of 100 or more collapse to "99+". For example, 99 shows "99" and 150 shows
            // "99+"; zero or negative values are shown as given.
            final String displayText = (count >= 100) ? "99+" : countText;

            mRedTipsView.setText(displayText);
            mRedTipsView.setVisibility(View.VISIBLE);
        }

        if(null != mRedPointView) {
            mRedPointView.setVisibility(View.GONE);
        }
    }

    public void hideRedTips() {
        if(null != mRedTipsView) {
            mRedTipsView.setVisibility(View.GONE);
        }
    }
}
