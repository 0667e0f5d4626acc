/*
 * Binds HolderBanner's views with ButterKnife. bind looks up the banner image and title by id,
 * casts them into the holder's fields, and attaches a HolderBannerClickListener to the banner root
 * that calls onClickBanner. unbind clears the two fields but leaves the root's listener in place.
 * The description strings passed to findRequiredView name the field or method that needs each
 * view.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnoVo.common.widget.XXImageView;
import com.xxnews.R;

public class HolderBanner$$ViewBinder implements ButterKnife.ViewBinder<HolderBanner> {
    @Override
    public void bind(ButterKnife.Finder finder, HolderBanner holderBanner, Object obj) {
        holderBanner.mXxHolderGameBannerImage = (XXImageView) finder.castView((View) finder.findRequiredView(obj, R.id.xx_holder_game_banner_image, "field 'mXxHolderGameBannerImage'"), R.id.xx_holder_game_banner_image, "field 'mXxHolderGameBannerImage'");
        holderBanner.mXxHolderGameBannerTitle = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.xx_holder_game_banner_title, "field 'mXxHolderGameBannerTitle'"), R.id.xx_holder_game_banner_title, "field 'mXxHolderGameBannerTitle'");
        ((View) finder.findRequiredView(obj, R.id.xx_holder_game_banner_root, "method 'onClickBanner'")).setOnClickListener(new HolderBannerClickListener(this, holderBanner));
    }

    @Override
    public void unbind(HolderBanner holderBanner) {
        holderBanner.mXxHolderGameBannerImage = null;
        holderBanner.mXxHolderGameBannerTitle = null;
    }
}
