/*
 * Wraps the Universal-Image-Loader singleton. It is initialised once with a downloader that also
 * reads plain file paths, default options that cache in memory and on disk, and a 50 MB disk
 * cache. All display and load calls share one static target size taken from the screen. Static
 * helpers call getInstance first so that the library is set up before they use its caches.
 */
package com.garrofen.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's image loader, on Universal-Image-Loader: web images are cached in memory and on disk,
 * local pictures (a plain file path) in memory only. Every image is decoded for one target size
 * (the screen), so its memory cache key is the url plus getCacheKeySuffix().
 */
public class ImageLoader2 {

	/**
	 * Created lazily in getInstance; holds no state of its own, since the shared state is the
	 * static targetSize and the library singleton.
	 */
	private static ImageLoader2 instance;
	/**
	 * Set once from the first Context's display metrics; later rotations do not change it.
	 */
	private static ImageSize targetSize;

	private ImageLoader2() {
	}

	public static synchronized ImageLoader2 getInstance() {
		if (instance == null) {
			// Relies on AppContext.init having run, since a null context cannot give display
			// metrics.
			init(AppContext.getContext());
			instance = new ImageLoader2();
		}
		return instance;
	}

	private static synchronized void init(Context context) {
		if (targetSize == null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			targetSize = new ImageSize(dm.widthPixels, dm.heightPixels);
		}
		ImageLoader loader = ImageLoader.getInstance();
		// When the library was already set up elsewhere, PathDownloader and these defaults are not
		// installed.
		if (loader.isInited()) {
			return;
		}
		Context app = context.getApplicationContext();
		DisplayImageOptions defaults = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		loader.init(new ImageLoaderConfiguration.Builder(app)
				.imageDownloader(new PathDownloader(app))
				.defaultDisplayImageOptions(defaults)
				.diskCacheSize(50 * 1024 * 1024)
				.build());
	}

	/** Shows url in view; defaultResId stays while loading and when there is no image. */
	public void displayImage(String url, ImageView view, int defaultResId) {
		// defaultResId stands for loading, empty uri and failure alike.
		DisplayImageOptions options = optionsFor(url)
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.build();
		// Passing targetSize decodes for the screen size, whatever the view size, which keeps
		// memory cache keys predictable.
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(view), options, targetSize, null, null);
	}

	/** Shows url in view and tells listener how it went. */
	public void displayImage(String url, final ImageView view, final ImageLoadListener listener) {
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(view), optionsFor(url).build(), targetSize,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
						// A completed load without a bitmap is reported as a failure, so listeners
						// never get success with null.
						if (loadedImage == null) {
							onLoadingFailed(imageUri, loadedView, null);
							return;
						}
						listener.onComplete(imageUri, loadedView, loadedImage, true);
					}

					@Override
					public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason) {
						// view is the ImageView given by the caller, which onLoadFailed needs
						// rather than the generic View.
						listener.onLoadFailed(view);
						listener.onComplete(imageUri, loadedView, null, false);
					}
				}, null);
	}

	/**
	 * Loads url (a web address or a file path) and hands the drawable to callback, which shows it;
	 * the drawable is null when loading failed.
	 */
	public void loadImage(final String url, final ImageView view, final ImageLoadCallback callback) {
		ImageLoader.getInstance().loadImage(url, targetSize, optionsFor(url).build(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
				// The view's resources give the drawable the screen density; without a view it
				// gets null resources.
				Resources res = view != null ? view.getResources() : null;
				callback.onImageLoaded(loadedImage == null ? null : new BitmapDrawable(res, loadedImage), view, url);
			}

			@Override
			public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason) {
				callback.onImageLoaded(null, view, url);
			}
		});
	}

	/** Shows url in view with the given options (null: the defaults) and a UIL listener. */
	public void loadImage(Context context, String url, ImageView view, DisplayImageOptions options,
			ImageLoadingListener listener) {
		// Initialises here because this path does not go through getInstance.
		init(context);
		// No target size is passed here, so this call does not use targetSize.
		ImageLoader.getInstance().displayImage(url, view, options != null ? options : optionsFor(url).build(), listener);
	}

	/** Appended to a url it gives the memory cache key of that image. */
	public String getCacheKeySuffix() {
		// A 1080x1920 screen gives "_1080x1920".
		return "_" + targetSize.getWidth() + "x" + targetSize.getHeight();
	}

	/** The cached bitmap of a key (url + getCacheKeySuffix()), or null. */
	public Bitmap getFromCache(String key) {
		return getMemoryCache().get(key);
	}

	public static MemoryCache getMemoryCache() {
		// Called for its side effect of initialising the library.
		getInstance();
		return ImageLoader.getInstance().getMemoryCache();
	}

	/** Frees the decoded images kept in memory, e.g. before big pictures are decoded. */
	public static void clearMemoryCache() {
		getInstance();
		ImageLoader.getInstance().clearMemoryCache();
	}

	/** The file holding the downloaded image of url, or null when it is not on disk. */
	public static String getCachePath(String url) {
		getInstance();
		// Local paths are never written to the disk cache, so they give null here.
		File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
		return file != null && file.exists() ? file.getAbsolutePath() : null;
	}

	/**
	 * The image of url at about maxSize px on its longer side, loaded on the calling thread (from
	 * the caches when it is there); null when it cannot be loaded.
	 */
	public static Bitmap loadBitmap(String url, int maxSize) {
		getInstance();
		// maxSize is applied to both sides, so the longer side sets the limit.
		return ImageLoader.getInstance().loadImageSync(url, new ImageSize(maxSize, maxSize), optionsFor(url).build());
	}

	/** The picture file at path, sub-sampled so its longer side is at most maxSize px; null if unreadable. */
	public static Bitmap decodeScaledBitmap(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int longer = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// Unlike BitmapUtils.compress, this stops once the sampled side is at most maxSize: 4000
		// px with maxSize 1000 gives sample 4, and 3000 px gives 4 as well, since 1500 is still
		// over 1000.
		while (longer / sample > maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Local pictures are read from their file each time, not copied into the disk cache. */
	private static DisplayImageOptions.Builder optionsFor(String url) {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(!isLocalPath(url))
				.considerExifParams(true);
	}

	private static boolean isLocalPath(String url) {
		// A leading '/' marks a file path; every other string is treated as a uri.
		return url != null && url.startsWith("/");
	}

	/** UIL's downloader that also takes a plain file path ("/sdcard/DCIM/a.jpg"). */
	private static class PathDownloader extends BaseImageDownloader {

		PathDownloader(Context context) {
			super(context);
		}

		@Override
		protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
			// Paths go straight to the file; every other scheme keeps the library's handling.
			if (isLocalPath(imageUri)) {
				return new FileInputStream(imageUri);
			}
			return super.getStreamFromOtherSource(imageUri, extra);
		}
	}
}
