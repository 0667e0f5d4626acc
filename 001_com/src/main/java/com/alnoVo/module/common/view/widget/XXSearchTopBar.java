/*
 * Inflates the search bar layout into itself and exposes its edit field and click hooks. The back
 * button and search box are looked up on each setter call, while the edit field and right text are
 * kept in fields. The right text becomes visible only once setRightText is called, since nothing
 * else here sets its visibility.
 */
package com.alnoVo.module.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xxnews.R;

/**
 * Top bar with a back button on the left, a search box in the middle and a text button on the
 * right.
 */
public class XXSearchTopBar extends LinearLayout {

    private final EditText searchEditText;
    private final TextView rightText;

    public XXSearchTopBar(Context context) {
        // Both constructors go through the two-argument one, so the layout is always inflated.
        this(context, null);
    }

    public XXSearchTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.xx_widget_search_top_bar, this);
        searchEditText = (EditText) findViewById(R.id.xx_widget_search_top_bar_edit);
        rightText = (TextView) findViewById(R.id.xx_widget_search_top_bar_right);
    }

    public EditText getSearchEditText() {
        return searchEditText;
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        findViewById(R.id.xx_widget_search_top_bar_left).setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /** Tap on the search box around the text field. */
    public void setOnSearchBoxClickListener(OnClickListener listener) {
        findViewById(R.id.xx_widget_search_top_bar_box).setOnClickListener(listener);
    }
}
