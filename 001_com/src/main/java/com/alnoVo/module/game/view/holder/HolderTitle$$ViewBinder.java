/*
 * Connects a HolderTitle's name text and two LinearLayouts to the views with matching ids under
 * source, and nulls them again on unbind. Each lookup goes through findRequiredView and then
 * castView. The layout must therefore hold all three ids with views of the declared types, or bind
 * fails on the first that does not match. The quoted strings name the target field for that
 * failure's message.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.xxnews.R;

public class HolderTitle$$ViewBinder implements ViewBinder<HolderTitle> {

    @Override
    public void bind(Finder finder, HolderTitle target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.xx_holder_title_name, "field 'mXxHolderTitleName'");
        target.mXxHolderTitleName = (TextView) finder.castView(view, R.id.xx_holder_title_name, "field 'mXxHolderTitleName'");
        view = (View) finder.findRequiredView(source, R.id.xx_holder_title_btn_more_normal, "field 'mXxHolderTitleBtnMoreNormal'");
        target.mXxHolderTitleBtnMoreNormal = (LinearLayout) finder.castView(view, R.id.xx_holder_title_btn_more_normal, "field 'mXxHolderTitleBtnMoreNormal'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_module_title_root_normal, "field 'mGpGameModuleTitleRootNormal'");
        target.mGpGameModuleTitleRootNormal = (LinearLayout) finder.castView(view, R.id.gp_game_module_title_root_normal, "field 'mGpGameModuleTitleRootNormal'");
    }

    @Override
    public void unbind(HolderTitle target) {
        target.mXxHolderTitleName = null;
        target.mXxHolderTitleBtnMoreNormal = null;
        target.mGpGameModuleTitleRootNormal = null;
    }
}
