/*
 * Connects an XXMainTopBar to the views in its inflated layout, and ButterKnife.bind in the bar
 * uses it for that. bind looks up each required view by resource id in the source and stores it in
 * the bar's package-visible field. For five clickable views it also attaches a listener that calls
 * back into the bar. unbind clears the same twelve fields, so the bar stops referencing the views.
 */
package com.alnoVo.module.game.view.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.xxnews.R;

public class XXMainTopBar$$ViewBinder implements ViewBinder<XXMainTopBar>
{
    @Override
    public void bind(Finder finder, final XXMainTopBar target, Object source)
    {
        // This variable is reused for every lookup. findRequiredView fails with the quoted field
        // and method description when an id is missing, so the layout must contain every id used
        // below.
        View view;
        view = finder.findRequiredView(source, R.id.xx_widget_main_top_bar_btn_mine_red_dot, "field 'mBtnMineRedDot'");
        target.mBtnMineRedDot = view;
        view = finder.findRequiredView(source, R.id.xx_widget_main_top_bar_btn_mine, "field 'mBtnMine' and method 'onClickBtnMine'");
        // castView converts the found view to the field's declared type. The listener is set on
        // the uncast reference, which is the same view object.
        target.mBtnMine = finder.castView(view, R.id.xx_widget_main_top_bar_btn_mine, "field 'mBtnMine'");
        view.setOnClickListener(new MineClickListener(this, target));
        view = finder.findRequiredView(source, R.id.xx_widget_main_top_bar_btn_search_icon, "field 'mBtnSearchIcon' and method 'onClickBtnSearch'");
        target.mBtnSearchIcon = finder.castView(view, R.id.xx_widget_main_top_bar_btn_search_icon, "field 'mBtnSearchIcon'");
        // Each search view gets its own listener instance, but both listeners end in
        // onClickBtnSearch.
        view.setOnClickListener(new SearchIconClickListener(this, target));
        view = finder.findRequiredView(source, R.id.xx_widget_main_top_bar_btn_search_text, "field 'mBtnSearchText' and method 'onClickBtnSearch'");
        target.mBtnSearchText = finder.castView(view, R.id.xx_widget_main_top_bar_btn_search_text, "field 'mBtnSearchText'");
        view.setOnClickListener(new SearchTextClickListener(this, target));
        view = finder.findRequiredView(source, R.id.xx_widget_main_top_bar_btn_qr, "field 'mBtnQr' and method 'onClickBtnQR'");
        target.mBtnQr = finder.castView(view, R.id.xx_widget_main_top_bar_btn_qr, "field 'mBtnQr'");
        view.setOnClickListener(new QrClickListener(this, target));
        view = finder.findRequiredView(source, R.id.xx_widget_main_top_bar_btn_download_red_dot, "field 'mBtnDownloadRedDot'");
        target.mBtnDownloadRedDot = view;
        // This view gets no listener of its own. onClickDownloadOrActiveCode checks its visibility
        // to decide what a download button click does.
        view = finder.findRequiredView(source, R.id.xx_widget_main_top_bar_activation_code, "field 'mActivationCode'");
        target.mActivationCode = finder.castView(view, R.id.xx_widget_main_top_bar_activation_code, "field 'mActivationCode'");
        view = finder.findRequiredView(source, R.id.xx_widget_main_top_bar_btn_download, "field 'mBtnDownload' and method 'onClickDownloadOrActiveCode'");
        target.mBtnDownload = finder.castView(view, R.id.xx_widget_main_top_bar_btn_download, "field 'mBtnDownload'");
        view.setOnClickListener(new DownloadClickListener(this, target));
        view = finder.findRequiredView(source, R.id.xx_widget_main_top_bar_btn_download_show, "field 'mBtnDownloadShow'");
        target.mBtnDownloadShow = finder.castView(view, R.id.xx_widget_main_top_bar_btn_download_show, "field 'mBtnDownloadShow'");
        view = finder.findRequiredView(source, R.id.xx_widget_main_top_bar_mine_icon, "field 'mXXImageView'");
        target.mXXImageView = finder.castView(view, R.id.xx_widget_main_top_bar_mine_icon, "field 'mXXImageView'");
        view = finder.findRequiredView(source, R.id.xx_widge_main_top_bar_icon_arrow, "field 'mIconArrow'");
        // mIconArrow and mFindView are plain View fields, so no cast is needed. The bar sets
        // mFindView's click listener itself in initView.
        target.mIconArrow = view;
        view = finder.findRequiredView(source, R.id.xx_widget_main_top_bar_find, "field 'mFindView'");
        target.mFindView = view;
    }

    @Override
    public void unbind(XXMainTopBar target)
    {
        // Only the fields are cleared here. The click listeners stay attached to the views.
        target.mBtnMineRedDot = null;
        target.mBtnMine = null;
        target.mBtnSearchIcon = null;
        target.mBtnSearchText = null;
        target.mBtnQr = null;
        target.mBtnDownloadRedDot = null;
        target.mActivationCode = null;
        target.mBtnDownload = null;
        target.mBtnDownloadShow = null;
        target.mXXImageView = null;
        target.mIconArrow = null;
        target.mFindView = null;
    }
}
