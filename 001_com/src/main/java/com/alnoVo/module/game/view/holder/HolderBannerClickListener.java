/*
 * Click listener that HolderBanner$$ViewBinder puts on the banner root. Its ButterKnife debouncing
 * base filters rapid repeat clicks, and each accepted click runs the target holder's
 * onClickBanner.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HolderBannerClickListener extends DebouncingOnClickListener {
    final HolderBanner$$ViewBinder binder;
    final HolderBanner target;

    HolderBannerClickListener(HolderBanner$$ViewBinder holderBanner$$ViewBinder, HolderBanner holderBanner) {
        this.binder = holderBanner$$ViewBinder;
        this.target = holderBanner;
    }

    @Override
    public void doClick(View view) {
        this.target.onClickBanner();
    }
}
