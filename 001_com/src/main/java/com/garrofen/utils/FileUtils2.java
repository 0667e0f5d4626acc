/*
 * Creates, clears, deletes, reads and writes files and directories, including bitmaps, through
 * many aliases that share one implementation per task. Read failures are logged and return null;
 * write methods other than saveBitmap throw IOException to the caller. Writers create missing
 * parent directories first.
 */
package com.garrofen.utils;

import android.graphics.Bitmap;

import com.garrofen.utils.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and directory helpers. Deleting is always recursive; creating always makes missing parents.
 */
public class FileUtils2 {

	private static final String TAG = "FileUtils2";

	// ---- directories

	public static boolean createDir(String path) {
		if (path == null) {
			return false;
		}
		File dir = new File(path);
		// True when the directory already exists or was made; false when a plain file already sits
		// at path.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean createFolder(String path) {
		return createDir(path);
	}

	public static boolean makeDirs(String path) {
		return createDir(path);
	}

	/**
	 * Leaves an empty directory at path: old content goes, the directory is (re)created.
	 */
	public static boolean prepareDir(String path) {
		// Runs first so that the files inside are gone; the directory itself is kept, and only
		// created when it was missing.
		clearFolder(path);
		return createDir(path);
	}

	/**
	 * Deletes everything inside the directory but keeps the directory itself.
	 */
	public static void clearFolder(String path) {
		if (path == null) {
			return;
		}
		// listFiles gives null for a missing path or a plain file, which leaves nothing to do.
		File[] children = new File(path).listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
	}

	// ---- deleting (files or whole trees)

	private static boolean delete(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		// Children go first because File.delete cannot remove a directory that is not empty.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		// The result covers only this file or directory; a child that could not be deleted shows
		// up as false here.
		return file.delete();
	}

	public static boolean delete(String path) {
		// A null path is false rather than an exception.
		return path != null && delete(new File(path));
	}

	public static boolean deleteFile(File file) {
		return delete(file);
	}

	public static boolean deleteFile(String path) {
		return delete(path);
	}

	public static boolean deletePath(String path) {
		return delete(path);
	}

	public static boolean deleteFolder(String path) {
		return delete(path);
	}

	public static boolean deleteDirectory(String path) {
		return delete(path);
	}

	// ---- reading

	/**
	 * The whole file, or null when it cannot be read.
	 */
	public static byte[] readBytes(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// The file length is only a capacity hint; at least 32 bytes are reserved, e.g. for an
			// empty file.
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(file.length(), 32));
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			Logger.error(TAG, e);
			return null;
		} finally {
			close(in);
		}
	}

	public static byte[] readFileBytes(String path) {
		return readBytes(new File(path));
	}

	/**
	 * The file as text in the given charset, or null when it cannot be read.
	 */
	public static String readString(File file, String charset) {
		byte[] data = readBytes(file);
		if (data == null) {
			return null;
		}
		try {
			// An unknown charset name throws UnsupportedEncodingException, which is caught here as
			// an IOException.
			return new String(data, charset);
		} catch (IOException e) {
			Logger.error(TAG, e);
			return null;
		}
	}

	// ---- writing (parent directories are created, an existing file is replaced)

	public static void writeFile(String path, InputStream in) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		// FileOutputStream truncates an existing file before writing.
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.flush();
		} finally {
			close(out);
			// The caller's input stream is closed too, even when copying fails.
			close(in);
		}
	}

	public static void writeFile(byte[] data, String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
			out.flush();
		} finally {
			close(out);
		}
	}

	public static void writeString(String content, File file, String charset) throws IOException {
		// Parent directories and replacement follow writeFile(byte[], String).
		writeFile(content.getBytes(charset), file.getPath());
	}

	/**
	 * Saves the bitmap as JPEG, or PNG when the file name ends with ".png".
	 */
	public static boolean saveBitmap(Bitmap bitmap, File file) {
		if (bitmap == null || file == null) {
			return false;
		}
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		// The check ignores case, so "a.PNG" is saved as PNG.
		Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100; PNG is lossless and ignores the value.
			boolean ok = bitmap.compress(format, 100, out);
			out.flush();
			return ok;
		} catch (IOException e) {
			Logger.error(TAG, e);
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * Close errors are swallowed, since the data was already flushed or the operation had already
	 * failed.
	 */
	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
