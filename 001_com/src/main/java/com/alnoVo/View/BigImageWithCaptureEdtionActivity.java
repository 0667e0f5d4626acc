/*
 * Wraps the system camera for callers that need a photo file. createLauncherIntent packs the
 * target Uri and the minimum size. onCreate starts the capture only on first creation.
 * onActivityResult checks that the camera really wrote the file, shrinks it in place through
 * shrink, and returns the same Uri. width and height are shared by onCreate and shrink, and with
 * either one at 0 no scaling happens.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.garrofen.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a photo with the camera into the given file (a file: Uri) and returns RESULT_OK once it is
 * there. A photo much larger than the wanted size is scaled down in place (by powers of two, never
 * below width x height) so that it can be sent from a web page.
 */
public class BigImageWithCaptureEdtionActivity extends Activity {
	private static final String TAG = "BigImageCapture";
	private static final String EXTRA_OUTPUT_URI = "output_uri";
	private static final String EXTRA_WIDTH = "width";
	private static final String EXTRA_HEIGHT = "height";
	private static final String EXTRA_TITLE = "title";
	private static final int REQUEST_CAPTURE = 1;

	private Uri outputUri;
	private int width;
	private int height;

	public static Intent createLauncherIntent(Context context, Uri outputUri, int width, int height, String title) {
		Intent intent = new Intent(context, BigImageWithCaptureEdtionActivity.class);
		intent.putExtra(EXTRA_OUTPUT_URI, outputUri);
		intent.putExtra(EXTRA_WIDTH, width);
		intent.putExtra(EXTRA_HEIGHT, height);
		intent.putExtra(EXTRA_TITLE, title);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		outputUri = getIntent().getParcelableExtra(EXTRA_OUTPUT_URI);
		// A missing size defaults to 0, which turns shrinking off.
		width = getIntent().getIntExtra(EXTRA_WIDTH, 0);
		height = getIntent().getIntExtra(EXTRA_HEIGHT, 0);
		if (outputUri == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// After a recreation the camera is not launched again: its pending result arrives through
		// onActivityResult, and outputUri is re-read from the intent.
		if (savedInstanceState == null) {
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			capture.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
			try {
				startActivityForResult(capture, REQUEST_CAPTURE);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "No camera", Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAPTURE) {
			return;
		}
		// The Uri's path is used as a plain file path, which holds for the file: Uris this page
		// expects.
		File file = outputUri.getPath() == null ? null : new File(outputUri.getPath());
		// A result counts as OK only when the camera reported success and the file exists. A
		// cancelled capture or a missing file gives RESULT_CANCELED.
		if (resultCode == RESULT_OK && file != null && file.exists()) {
			shrink(file);
			Intent result = new Intent();
			result.setData(outputUri);
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private void shrink(File file) {
		if (width <= 0 || height <= 0) {
			return;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// A bounds-only decode reads the photo's dimensions without loading pixels.
		BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
		int sample = 1;
		// Doubles the sample while the next halving still meets both minimums. For example, a
		// 4000x3000 photo with a 1000x700 target passes at 2 (2000x1500) and at 4 (1000x750), then
		// stops at 8 (500 < 1000), so the sample is 4.
		while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		// When even halving would drop below the target, the file is left untouched.
		if (sample == 1) {
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The reduced bitmap overwrites the original as JPEG at quality 90.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			Logger.error(TAG, "shrink failed: " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
			// The bitmap is recycled in finally, whether or not the write succeeded.
			bitmap.recycle();
		}
	}
}
