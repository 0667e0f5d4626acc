/*
 * Records the screen through a root shell and reads videos back. start writes a screenrecord
 * command into an su process and leaves a watcher thread waiting on it. stop sets a shared flag
 * under the object's lock, interrupts screenrecord and waits for the shell on its own thread, so
 * the watcher can tell a requested end from a crash. The duration and thumbnail helpers are static
 * and independent of the recorder.
 */
package com.garrofen.utils.screenrecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.alnoVo.Configs.Params;
import com.garrofen.utils.SuShellTool;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Video helpers (duration, thumbnails) and the screen recorder for Android below 5.0, which runs
 * the system's screenrecord tool as root. Each recorder writes to its own new file in
 * Params.videosDir.
 */
public class BitmapUtils {
	private static final String TAG = "ScreenRecordLegacy";

	private final String videoPath;
	/**
	 * The su shell of the current recording; it is null before start, after a failed start and
	 * after stop.
	 */
	private Process process;
	/**
	 * Set by stop and never cleared, so once stop is called the watcher no longer reports the
	 * shell's end as an error.
	 */
	private boolean stopping;

	public BitmapUtils(Context context) {
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		// The name follows the creation time to the second, as record_yyyyMMdd_HHmmss.mp4 inside
		// Params.videosDir.
		videoPath = Params.videosDir + "record_" + name + ".mp4";
	}

	public String getVideoPath() {
		return videoPath;
	}

	/**
	 * Starts "screenrecord" through su at the bit rate of the chosen quality (normal 1 Mbit/s, HD
	 * 2 Mbit/s). listener.onError comes when root is refused or the tool ends before stop.
	 */
	public synchronized void start(final RecordStateListener listener) {
		new File(videoPath).getParentFile().mkdirs();
		boolean normal = PrefsUtils.getBoolean("IS_SCREENRECORDER_QUALITY_NORMAL", true, PrefsUtils.DEFAULT_PREFS);
		int bitrate = normal ? 1000000 : 2000000;
		try {
			process = new ProcessBuilder("su").redirectErrorStream(true).start();
			DataOutputStream in = new DataOutputStream(process.getOutputStream());
			// The trailing exit makes the shell end when screenrecord ends, which is what the
			// watcher thread waits for.
			in.writeBytes("screenrecord --bit-rate " + bitrate + " " + videoPath + "\nexit\n");
			in.flush();
		} catch (Exception e) {
			Logger.error(TAG, e);
			process = null;
			listener.onError();
			return;
		}
		final Process p = process;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				try {
					code = p.waitFor();
				} catch (InterruptedException e) {
				}
				// Checked under the lock that stop uses to set stopping, so an end caused by stop
				// is never reported.
				synchronized (BitmapUtils.this) {
					if (!stopping) {
						Logger.error(TAG, "screenrecord ended by itself, exit " + code);
						listener.onError();
					}
				}
			}
		}).start();
		// Called as soon as the command is written, before screenrecord is known to be running.
		listener.onPrepared();
	}

	/**
	 * Interrupts screenrecord (SIGINT lets it finish the MP4) and calls callback (may be null) on
	 * a new thread once it has ended.
	 */
	public void stop(final RecordStopCallback callback) {
		final Process p;
		synchronized (this) {
			stopping = true;
			p = process;
			process = null;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (p != null) {
					// SIGINT goes to the screenrecord processes found by pidof, through a separate
					// root shell.
					SuShellTool.getInstance().execCommand("kill -2 $(pidof screenrecord)", true);
					try {
						p.waitFor();
					} catch (InterruptedException e) {
					}
				}
				if (callback != null) {
					callback.onFinished();
				}
			}
		}).start();
	}

	/** Duration of the video file in ms; 0 when it is not a readable video. */
	public static long getVideoDuration(Context context, String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// The key holds the length in milliseconds as text; a non-numeric value ends in the
			// catch and gives 0.
			return duration == null ? 0 : Long.parseLong(duration);
		} catch (Exception e) {
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	/** A frame of the video as a small (512 x 384 at most) picture; null when none can be read. */
	public static Bitmap getVideoThumbnail(String path) {
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	/** A frame of the video cropped and scaled to width x height; null when none can be read. */
	public static Bitmap getVideoThumbnail(String path, int width, int height) {
		Bitmap frame = getVideoThumbnail(path);
		if (frame == null) {
			return null;
		}
		// OPTIONS_RECYCLE_INPUT recycles frame, so only the cropped bitmap stays usable.
		return ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
