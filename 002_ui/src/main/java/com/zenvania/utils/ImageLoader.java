/*
 * Provides one shared loader bound to the application context. Asset pictures go through
 * decodeAsset, which appends ".png", and then toDrawable. toDrawable gives a NinePatchDrawable
 * when the bitmap carries a valid nine-patch chunk, and a BitmapDrawable otherwise.
 * getAssetsBitmap keeps decoded bitmaps in a cache with no eviction, while the other asset methods
 * decode on every call. Backgrounds are GradientDrawables built in code, and URL downloads run on
 * their own thread and report through OnImageLoadListener.
 */
package com.zenvania.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Images of the engine UI: pictures shipped in the app's assets ("name" is read from
 * "name.png"), rounded backgrounds drawn in code, and pictures downloaded from a URL.
 */
public final class ImageLoader {
	private static final String TAG = "ImageLoader";

	/**
	 * Exactly one of the two callbacks runs per download, on the download thread, so a listener
	 * that touches views must post to the main thread itself.
	 */
	public interface OnImageLoadListener {
		void OnLoadImageSuccess(Bitmap bitmap);

		void OnLoadImageFail();
	}

	/**
	 * Created by the first getInstantce call; later calls ignore their context argument.
	 */
	private static ImageLoader sInstance;

	private final Context mContext;
	/**
	 * Maps asset name to bitmap, guarded by its own lock. Entries are never removed, and misses
	 * are not stored, so a missing asset is decoded, fails and is logged again on every call.
	 */
	private final Map<String, Bitmap> mCache = new HashMap<String, Bitmap>();

	private ImageLoader(Context context) {
		// The application context is kept when there is one, so the singleton does not hold on to
		// an Activity.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized ImageLoader getInstantce(Context context) {
		if (sInstance == null) {
			sInstance = new ImageLoader(context);
		}
		return sInstance;
	}

	/** The asset picture, decoded once and kept; null when the asset is missing. */
	public Drawable getAssetsBitmap(String name) {
		Bitmap bitmap;
		// Decoding inside the lock means two threads asking for the same name decode it only once.
		synchronized (mCache) {
			bitmap = mCache.get(name);
			if (bitmap == null) {
				bitmap = decodeAsset(name);
				if (bitmap != null) {
					mCache.put(name, bitmap);
				}
			}
		}
		// Each call wraps the shared bitmap in a new Drawable, so callers get separate drawables
		// over the same pixels.
		return toDrawable(bitmap);
	}

	/** The asset picture decoded anew, for backgrounds that each view stretches differently. */
	public Drawable getAssetsBitmapNoCache(String name) {
		return toDrawable(decodeAsset(name));
	}

	/**
	 * A radio or check box icon scaled to a square as high as the item's text (textSize, in px);
	 * textWidth stands in when textSize is 0, and 20 dp when both are.
	 */
	public Drawable getAssetsBitmapForRadio(String name, double dp, float textWidth, float textSize) {
		Bitmap bitmap = decodeAsset(name);
		if (bitmap == null) {
			return null;
		}
		// A positive textSize wins, so textSize 36 gives a 36 x 36 icon. With textSize 0 and
		// textWidth 0 at dp 2.0, the icon is 40 x 40.
		int side = (int) (textSize > 0 ? textSize : textWidth);
		if (side <= 0) {
			side = (int) (20 * dp);
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, side, side, true);
		return new BitmapDrawable(mContext.getResources(), scaled);
	}

	/** A filled rectangle with all corners rounded by radius px. */
	public Drawable getCustomBackground(float radius, int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		return drawable;
	}

	/** A filled rectangle with its own radius (px) for each corner, clockwise from top left. */
	public Drawable getCustomBackgroundLeftBottom(int topLeft, int topRight, int bottomRight, int bottomLeft, int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		// GradientDrawable takes an x and a y radius for each corner, so every value appears
		// twice.
		drawable.setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
				bottomLeft, bottomLeft });
		return drawable;
	}

	/** Downloads the picture on a new thread; the listener is called on that thread. */
	public void getHttpBitmap(final String url, final OnImageLoadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					// Allows 10 s to connect and 15 s per read; a timeout is an IOException and
					// ends in OnLoadImageFail.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(15000);
					// Any status other than 200 leaves bitmap null and reports failure, and so
					// does a body that BitmapFactory cannot decode.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					}
				} catch (IOException e) {
					LogTool.w(TAG, e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				if (listener != null) {
					if (bitmap != null) {
						listener.OnLoadImageSuccess(bitmap);
					} else {
						listener.OnLoadImageFail();
					}
				}
			}
		}).start();
	}

	private Bitmap decodeAsset(String name) {
		InputStream in = null;
		try {
			in = mContext.getAssets().open(name + ".png");
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			LogTool.w(TAG, "asset missing: " + name);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private Drawable toDrawable(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		byte[] chunk = bitmap.getNinePatchChunk();
		// The padding Rect passed along is empty, so these nine-patch drawables add no content
		// padding.
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			return new NinePatchDrawable(mContext.getResources(), bitmap, chunk, new android.graphics.Rect(), null);
		}
		return new BitmapDrawable(mContext.getResources(), bitmap);
	}
}
