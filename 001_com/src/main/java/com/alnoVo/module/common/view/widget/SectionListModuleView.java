/*
 * Compound widget that inflates a layout with a title bar, a scrolling list and a bottom refresh
 * bar into itself, and exposes small setters for each part. Every constructor funnels into the
 * three-argument one, which inflates and binds the child views. That is why the setters and
 * getRecyclerView can be called as soon as construction returns.
 */
package com.alnoVo.module.common.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnoVo.common.widget.recycler.XXRecyclerView;
import com.xxnews.R;

/**
 * 模块显示控件, 包含标题栏, 列表和底部刷新栏
 */
public class SectionListModuleView extends LinearLayout {
    @Bind(R.id.xx_widget_section_list_module_root)
    LinearLayout mMainView;
    @Bind(R.id.xx_widget_section_list_module_title_root)
    View mTitleRoot;
    @Bind(R.id.xx_widget_section_list_module_title_icon)
    ImageView mTitleIcon;
    @Bind(R.id.xx_widget_section_list_module_title_text)
    TextView mTitleText;
    @Bind(R.id.xx_widget_section_list_module_title_right_text)
    TextView mTitleRightText;
    @Bind(R.id.xx_widget_section_list_module_recycler_view)
    XXRecyclerView mRecyclerView;
    @Bind(R.id.xx_widget_section_list_module_divider)
    View mDivider;
    @Bind(R.id.xx_widget_section_list_module_bottom_root)
    View mBottomRoot;
    @Bind(R.id.xx_widget_section_list_module_bottom_refresh_text)
    TextView mBottomRefreshText;
    @Bind(R.id.xx_widget_section_list_module_bottom_refresh_loading)
    ProgressBar mBottomProgressBar;


    public SectionListModuleView(Context context) {
        // Passes a null attribute set and reaches initView through the constructor chain below.
        this(context, null);
    }

    public SectionListModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The three-argument LinearLayout constructor needs API level 11 (Honeycomb), hence the
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SectionListModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's views as children of this
        // LinearLayout. Binding must come after, because its lookups search those children.
        LayoutInflater.from(context).inflate(R.layout.xx_widget_section_list_module, this);
        ButterKnife.bind(this);
    }

    /**
     * 设置标题栏可见性
     */
    public void setTitleVisibility(int visibility) {
        mTitleRoot.setVisibility(visibility);
    }

    public void setBottomVisibility(int visibility) {
        // The divider and the bottom bar always share one visibility, so the divider never shows
        // without the bar below it.
        mDivider.setVisibility(visibility);
        mBottomRoot.setVisibility(visibility);
    }

    public void setTitleText(int textResId) {
        mTitleText.setText(textResId);
    }

    public void setTitleRightText(int textResId, OnClickListener listener) {
        // The right-hand title text is made visible here, so supplying a text and a listener is
        // what reveals it.
        mTitleRightText.setVisibility(View.VISIBLE);
        mTitleRightText.setText(textResId);
        mTitleRightText.setOnClickListener(listener);
    }

    public void setBottomRefreshClickListener(OnClickListener listener) {
        mBottomRefreshText.setVisibility(View.VISIBLE);
        mBottomRefreshText.setOnClickListener(listener);
    }

    public void hideBottomProgress() {
        // Only hides the bar's progress indicator; nothing in this class makes it visible again.
        mBottomProgressBar.setVisibility(View.GONE);
    }

    public XXRecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
