/*
 * Captures the screen into an MP4 file. prepare configures a MediaRecorder and creates a virtual
 * display that draws into the recorder's surface. start begins encoding, and stop finishes the
 * file on a worker thread and then releases the recorder, the display and the projection. Calls
 * must come in that order, and a released instance cannot be prepared again because its projection
 * is gone.
 */
package com.garrofen.utils.screenrecord;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;

import com.garrofen.utils.log.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Records the screen to an MP4 file (H.264, no sound) through a MediaProjection (Android 5.0
 * and later): the projection draws into a virtual display whose surface is the recorder's input.
 */
@TargetApi(21)
public class ScreenRecordUtil {
	private static final String TAG = "ScreenRecordUtil";
	private static final int FRAME_RATE = 30;

	private final String videoPath;
	private final int width;
	private final int height;
	private final int bitrate;
	private final int dpi;
	/**
	 * Owned here: release stops it and drops the reference.
	 */
	private MediaProjection projection;
	private MediaRecorder mediaRecorder;
	private VirtualDisplay virtualDisplay;
	/**
	 * True only between a successful start and stop, so stop never calls MediaRecorder.stop on a
	 * recorder that was not started.
	 */
	private boolean recording;

	public ScreenRecordUtil(String videoPath, int width, int height, int bitrate, int dpi,
			MediaProjection projection, Context context) {
		this.videoPath = videoPath;
		this.width = width;
		this.height = height;
		this.bitrate = bitrate;
		this.dpi = dpi;
		this.projection = projection;
	}

	public String getVideoPath() {
		return videoPath;
	}

	/** Sets up the recorder and the virtual display; false (everything released) when that fails. */
	public synchronized boolean prepare() {
		File dir = new File(videoPath).getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try {
			mediaRecorder = new MediaRecorder();
			// MediaRecorder needs this order: the source before the output format, the format
			// before the encoder, size, rate and bit rate, and prepare before getSurface is valid.
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setVideoSize(width, height);
			mediaRecorder.setVideoFrameRate(FRAME_RATE);
			mediaRecorder.setVideoEncodingBitRate(bitrate);
			mediaRecorder.setOutputFile(videoPath);
			mediaRecorder.prepare();
			// Android 14 refuses a capture without a callback for the projection's end
			projection.registerCallback(new MediaProjection.Callback() {
				@Override
				public void onStop() {
					Logger.debug(TAG, "projection stopped");
				}
			}, null);
			virtualDisplay = projection.createVirtualDisplay(TAG, width, height, dpi,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, mediaRecorder.getSurface(), null, null);
			return true;
		} catch (IOException e) {
			Logger.error(TAG, e);
		} catch (RuntimeException e) {
			Logger.error(TAG, e);
		}
		// Reached only on failure; partial setup is undone, including stopping the projection.
		release();
		return false;
	}

	public synchronized void start() {
		// Does nothing before a successful prepare or when already recording.
		if (mediaRecorder != null && !recording) {
			mediaRecorder.start();
			recording = true;
		}
	}

	/**
	 * Stops on a new thread, so the file is finished off the UI thread; callback (may be null)
	 * is called there once the file is complete.
	 */
	public void stop(final RecordStopCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (ScreenRecordUtil.this) {
					if (mediaRecorder != null && recording) {
						try {
							mediaRecorder.stop();
						} catch (RuntimeException e) {
							// stop right after start leaves no valid file
							Logger.error(TAG, e);
						}
					}
					recording = false;
					// Releases everything even after a failed stop, so the instance cannot be used
					// after this.
					release();
				}
				if (callback != null) {
					callback.onFinished();
				}
			}
		}).start();
	}

	private void release() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (virtualDisplay != null) {
			virtualDisplay.release();
			virtualDisplay = null;
		}
		if (projection != null) {
			projection.stop();
			projection = null;
		}
	}
}
