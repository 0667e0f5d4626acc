/*
 * Caches the views of one join request row for reuse in getView.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class JoinRequestViewHolder {
    public ImageView iconView;

    public TextView nameView;

	public TextView messageView;

	public TextView injectButton;

	public TextView rejectButton;
}
