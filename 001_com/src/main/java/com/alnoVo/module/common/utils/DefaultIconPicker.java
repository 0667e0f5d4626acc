/*
 * Supplies placeholder icons and colours: three pickers draw a random entry from lazily filled
 * lists of six drawables, six drawable ids or seven colours, and getEntryIcon maps known page
 * entries to fixed icons before falling back to a random drawable. The pickers share one
 * lastPickIndex, so each pick avoids the index returned by whichever picker ran last, not by the
 * same one. Lists are filled from the app Context's resources on first use.
 */
package com.alnoVo.module.common.utils;

import android.graphics.drawable.Drawable;

import com.app.protocol.BannerDataType;
import com.app.protocol.EntryInfo;
import com.garrofen.utils.AppContext;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.Random;

public class DefaultIconPicker {

    /**
     * Index of the most recent pick from any of the three lists; it starts at 0, so the very first
     * pick never returns index 0.
     */
    private static int lastPickIndex = 0;

    private static ArrayList randomDrawable;

    private static ArrayList randomIconResId;

    private static ArrayList randomColor;

    public static Drawable randomDrawable() {
        initDrawables();
        // A fresh Random seeded with the current millisecond on each call, so calls within the
        // same millisecond draw the same number.
        int result = new Random(System.currentTimeMillis()).nextInt(randomDrawable.size());
        // A draw equal to the last index moves one step on, wrapping at the end: with six items
        // and last index 5, a draw of 5 becomes 0, while a draw of 2 stays 2.
        int nextResult = result == lastPickIndex ? (result + 1 >= randomDrawable.size() ? 0 : (result + 1)) : result;
        lastPickIndex = nextResult;
        return (Drawable) randomDrawable.get(lastPickIndex);
    }

    public static int randomIconResId() {
        initIconResIds();
        int result = new Random(System.currentTimeMillis()).nextInt(randomIconResId.size());
        // Same draw-and-step rule as randomDrawable, compared against the shared index.
        int nextResult = result == lastPickIndex ? (result + 1 >= randomIconResId.size() ? 0 : (result + 1)) : result;
        lastPickIndex = nextResult;
        return (Integer) randomIconResId.get(lastPickIndex);
    }

    public static int randomColor() {
        initColors();
        int result = new Random(System.currentTimeMillis()).nextInt(randomColor.size());
        // With seven colours, a last index of 6 and a draw of 6 gives 0.
        int nextResult = result == lastPickIndex ? (result + 1 >= randomColor.size() ? 0 : (result + 1)) : result;
        lastPickIndex = nextResult;
        return (Integer) randomColor.get(lastPickIndex);
    }


    private static void initDrawables() {
        if (DefaultIconPicker.randomDrawable == null) {
            DefaultIconPicker.randomDrawable = new ArrayList();
        }
        // Refill when short of six entries, which on first use means the empty list just created;
        // after that the loaded list is reused.
        if (randomDrawable.size() < 6) {
            randomDrawable.clear();
            randomDrawable.add(AppContext.getContext().getResources().getDrawable(R.drawable.xx_default_icon_1));
            randomDrawable.add(AppContext.getContext().getResources().getDrawable(R.drawable.xx_default_icon_2));
            randomDrawable.add(AppContext.getContext().getResources().getDrawable(R.drawable.xx_default_icon_3));
            randomDrawable.add(AppContext.getContext().getResources().getDrawable(R.drawable.xx_default_icon_4));
            randomDrawable.add(AppContext.getContext().getResources().getDrawable(R.drawable.xx_default_icon_5));
            randomDrawable.add(AppContext.getContext().getResources().getDrawable(R.drawable.xx_default_icon_6));
        }
    }

    private static void initIconResIds() {
        if (DefaultIconPicker.randomIconResId == null) {
            DefaultIconPicker.randomIconResId = new ArrayList();
        }
        // Same fill-once rule, storing resource ids instead of loaded drawables.
        if (DefaultIconPicker.randomIconResId.size() < 6) {
            DefaultIconPicker.randomIconResId.clear();
            DefaultIconPicker.randomIconResId.add(R.drawable.xx_default_icon_1);
            DefaultIconPicker.randomIconResId.add(R.drawable.xx_default_icon_2);
            DefaultIconPicker.randomIconResId.add(R.drawable.xx_default_icon_3);
            DefaultIconPicker.randomIconResId.add(R.drawable.xx_default_icon_4);
            DefaultIconPicker.randomIconResId.add(R.drawable.xx_default_icon_5);
            DefaultIconPicker.randomIconResId.add(R.drawable.xx_default_icon_6);
        }
    }

    private static void initColors() {
        if (randomColor == null) {
            randomColor = new ArrayList();
        }
        // Seven colours here, so the refill threshold is 7 rather than 6.
        if (randomColor.size() < 7) {
            randomColor.clear();
            randomColor.add(AppContext.getContext().getResources().getColor(R.color.xx_search_hot_key_default_color1));
            randomColor.add(AppContext.getContext().getResources().getColor(R.color.xx_search_hot_key_default_color2));
            randomColor.add(AppContext.getContext().getResources().getColor(R.color.xx_search_hot_key_default_color3));
            randomColor.add(AppContext.getContext().getResources().getColor(R.color.xx_search_hot_key_default_color4));
            randomColor.add(AppContext.getContext().getResources().getColor(R.color.xx_search_hot_key_default_color5));
            randomColor.add(AppContext.getContext().getResources().getColor(R.color.xx_search_hot_key_default_color6));
            randomColor.add(AppContext.getContext().getResources().getColor(R.color.xx_search_hot_key_default_color7));
        }
    }

    /**
     * Only page-type banners are matched; page ids 8 and 104 to 107 get fixed icons, and any other
     * page id or banner type falls through to a random placeholder.
     */
    public static Drawable getEntryIcon(EntryInfo entry) {
        if (entry.getBanner().getDataType() == BannerDataType.XXGameMarketBannerDataType_Page) {
            switch (entry.getBanner().getPage().getPageId()) {
                case 8:
                    return AppContext.getContext().getResources().getDrawable(R.drawable.xx_icon_entry_default_online_game);
                case 104:
                    return AppContext.getContext().getResources().getDrawable(R.drawable.xx_icon_entry_default_hot_rank);
                case 105:
                    return AppContext.getContext().getResources().getDrawable(R.drawable.xx_icon_entry_default_category);
                case 106:
                    return AppContext.getContext().getResources().getDrawable(R.drawable.xx_icon_entry_default_crack_game);
                case 107:
                    return AppContext.getContext().getResources().getDrawable(R.drawable.xx_icon_entry_default_gift);
            }
        }
        return DefaultIconPicker.randomDrawable();
    }
}
