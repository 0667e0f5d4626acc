/*
 * Makes round avatars, ringed head pictures and solid colour dots as new ARGB_8888 bitmaps.
 * compress first reads only the picture's bounds, then decodes it with a power-of-two sample size.
 * When needed it scales the result down to maxSide and encodes it as JPEG.
 */
package com.garrofen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap shapes for heads and colour dots, and JPEG compression of pictures to upload.
 */
public class BitmapUtils {

	/** The centre square of bitmap cut to a circle; null for null. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// The shorter side sets the circle size: a 300x200 bitmap gives a 200x200 output.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		android.graphics.Matrix m = new android.graphics.Matrix();
		// Centres the square on the source: for 300x200 the shader moves by -50 on x and 0 on y.
		m.setTranslate(-(bitmap.getWidth() - side) / 2f, -(bitmap.getHeight() - side) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		return output;
	}

	/** A user's head picture: the round bitmap inside a white ring. */
	public static Bitmap toHeadBitmap(Bitmap bitmap) {
		Bitmap round = toRoundBitmap(bitmap);
		if (round == null) {
			return null;
		}
		int side = round.getWidth();
		// The output of toRoundBitmap is a new mutable bitmap, so the ring is drawn onto it in
		// place.
		Canvas canvas = new Canvas(round);
		Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
		ring.setStyle(Paint.Style.STROKE);
		ring.setColor(Color.WHITE);
		// The ring is at least 2 px wide, and side/30 for larger images, e.g. 3 px for a 90 px
		// side.
		float width = Math.max(2f, side / 30f);
		ring.setStrokeWidth(width);
		// The radius is reduced by half the stroke width so that the ring lies fully inside the
		// bitmap.
		canvas.drawCircle(side / 2f, side / 2f, side / 2f - width / 2f, ring);
		return round;
	}

	/** A size x size bitmap holding a filled circle of color. */
	public static Bitmap createColorBitmap(int size, int color) {
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}

	/**
	 * The picture at path as JPEG bytes (quality 0-100), scaled down so its longer side is at
	 * most maxSide px; null when it cannot be decoded.
	 */
	public static byte[] compress(Context context, String path, int maxSide, int quality) {
		int[] size = getImageSize(context, path);
		if (size[0] <= 0 || size[1] <= 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		int sample = 1;
		// Doubles the sample while halving once more still keeps the longer side at or above
		// maxSide: 4000 px with maxSide 1000 gives sample 4, which decodes to 1000 px.
		while (Math.max(size[0], size[1]) / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// Sampling only halves, so an exact scale follows: 1200 px with maxSide 1000 scales by
		// 0.833 to 1000 px.
		if (longer > maxSide) {
			float scale = (float) maxSide / longer;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			// createScaledBitmap may return the same object, which must not be recycled before it
			// is compressed.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// The bitmap was made here and is no longer needed once it is encoded.
		bitmap.recycle();
		return out.toByteArray();
	}

	/** Width at [0] and height at [1] of the picture at path, read without decoding it; 0 when unknown. */
	public static int[] getImageSize(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// BitmapFactory sets outWidth and outHeight to -1 on failure; max maps that to 0.
		return new int[] { Math.max(options.outWidth, 0), Math.max(options.outHeight, 0) };
	}
}
