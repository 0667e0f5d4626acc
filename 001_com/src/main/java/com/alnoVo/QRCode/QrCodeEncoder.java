/*
 * Encodes a string as a QR code matrix with ZXing's QRCodeWriter and paints it, one pixel per
 * matrix cell, into an ARGB bitmap. It has only a static entry point and no state.
 */
package com.alnoVo.QRCode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws the QR code of a text (ZXing's encoder) as a bitmap.
 */
public final class QrCodeEncoder {

	/** Draws text's QR code, sizePx square, with a white quiet zone; null when text is too long. */
	public static Bitmap toBitmap(String text, int sizePx) {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		// Declares UTF-8 so that text outside Latin-1, such as Chinese, is encoded as UTF-8 bytes.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix qr;
		try {
			// The writer scales the modules and margin to fill the requested size. A
			// WriterException, for example text too long for any QR version, becomes a null
			// return.
			qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, sizePx, sizePx, hints);
		} catch (WriterException e) {
			return null;
		}
		int w = qr.getWidth();
		int h = qr.getHeight();
		// One ARGB int per cell in row-major order: index y * w + x, as createBitmap expects.
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Set cells become black and clear cells white, so the margin around the code is
				// white.
				pixels[y * w + x] = qr.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}
}
