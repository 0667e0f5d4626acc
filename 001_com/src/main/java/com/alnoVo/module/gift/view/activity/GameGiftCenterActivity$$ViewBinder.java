/*
 * Fills GameGiftCenterActivity's six view fields from its layout by resource id in bind, and sets
 * the same six fields back to null in unbind. Each lookup calls findRequiredView and then
 * castView, passing a description that names the target field, so ButterKnife's error for a
 * missing or wrongly typed view points at that field.
 */
package com.alnoVo.module.gift.view.activity;

import butterknife.ButterKnife;

import com.xxnews.R;

public class GameGiftCenterActivity$$ViewBinder implements ButterKnife.ViewBinder<GameGiftCenterActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, GameGiftCenterActivity target, Object source) {
        // Every field here uses the required lookup, so a layout lacking any of these ids fails at
        // bind time rather than later when the field is used.
        target.mTopBar = finder.castView(finder.findRequiredView(source, R.id.xx_activity_game_gift_center_search_top_bar, "field 'mTopBar'"), R.id.xx_activity_game_gift_center_search_top_bar, "field 'mTopBar'");
        target.mStateLayout = finder.castView(finder.findRequiredView(source, R.id.xx_activity_game_gift_center_state_layout, "field 'mStateLayout'"), R.id.xx_activity_game_gift_center_state_layout, "field 'mStateLayout'");
        target.mPullView = finder.castView(finder.findRequiredView(source, R.id.xx_activity_game_gift_center_pull_view, "field 'mPullView'"), R.id.xx_activity_game_gift_center_pull_view, "field 'mPullView'");
        target.mSectionGuessYouWant = finder.castView(finder.findRequiredView(source, R.id.xx_activity_game_gift_center_section_guess_you_want, "field 'mSectionGuessYouWant'"), R.id.xx_activity_game_gift_center_section_guess_you_want, "field 'mSectionGuessYouWant'");
        target.mSectionRecommendGift = finder.castView(finder.findRequiredView(source, R.id.xx_activity_game_gift_center_section_recommend_gift, "field 'mSectionRecommendGift'"), R.id.xx_activity_game_gift_center_section_recommend_gift, "field 'mSectionRecommendGift'");
        target.mSectionHotGift = finder.castView(finder.findRequiredView(source, R.id.xx_activity_game_gift_center_section_hot_gift, "field 'mSectionHotGift'"), R.id.xx_activity_game_gift_center_section_hot_gift, "field 'mSectionHotGift'");
    }

    @Override
    public void unbind(GameGiftCenterActivity target) {
        // The activity's network callbacks check several of these fields for null, so clearing
        // them here lets late responses skip view work after onDestroy.
        target.mTopBar = null;
        target.mStateLayout = null;
        target.mPullView = null;
        target.mSectionGuessYouWant = null;
        target.mSectionRecommendGift = null;
        target.mSectionHotGift = null;
    }
}
