/*
 * Holds the child views of one comment row so that DownloadDetailAdapter can store it as the row's
 * tag and rebind a recycled row without calling findViewById again.
 */
package com.alnoVo.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CommentViewHolder {
    public ImageView avatarImage;

    public TextView nameText;

    public TextView timeText;

    public TextView contentText;

    public TextView deviceText;

    public View likeView;

    public ImageView likeImage;

    public TextView likeCountText;

    public TextView targetNameText;

    public TextView targetContentText;

    View targetView;
}
