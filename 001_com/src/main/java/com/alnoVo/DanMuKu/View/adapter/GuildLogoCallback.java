/*
 * Receives ImageLoader2 results for guild icons: a non-null drawable is shown in the target view,
 * and a null one puts back the default guild icon, read through the adapter's context.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.garrofen.utils.ImageLoadCallback;
import com.xxnews.R;

class GuildLogoCallback implements ImageLoadCallback {

    final GuildListAdapter guildAdapter;

    GuildLogoCallback(GuildListAdapter guildAdapter) {
        this.guildAdapter = guildAdapter;
    }

    @Override
    public void onImageLoaded(Drawable drawable, ImageView imageView, String s) {
        if (drawable != null)
            imageView.setImageDrawable(drawable);
        else
            imageView.setImageDrawable(guildAdapter.context.getResources().getDrawable(R.drawable.icon_default_guild));
    }
}
