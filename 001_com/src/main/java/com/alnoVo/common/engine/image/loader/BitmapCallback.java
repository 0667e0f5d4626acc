/*
 * Receives a loaded bitmap, or null when the load failed.
 */
package com.alnoVo.common.engine.image.loader;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onResult(Bitmap bitmap);
}
