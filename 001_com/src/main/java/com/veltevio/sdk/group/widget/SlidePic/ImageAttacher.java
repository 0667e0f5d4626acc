/*
 * Adds nothing: constructing one already sets the view's scale type and installs its touch and
 * layout listeners.
 */
package com.veltevio.sdk.group.widget.SlidePic;

import android.widget.ImageView;

/**
 * The zoom attacher under the name the overlay's picture pager uses; all behaviour is SlideController's.
 */
public class ImageAttacher extends SlideController {

	public ImageAttacher(ImageView imageView) {
		super(imageView);
	}
}
