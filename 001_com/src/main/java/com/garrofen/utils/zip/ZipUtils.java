/*
 * Archives a file or directory tree with ZipOutputStream and extracts archives with
 * ZipInputStream. Both stream their data through one 8 KB copy loop.
 */
package com.garrofen.utils.zip;

import com.garrofen.utils.log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip and unzip files.
 */
public class ZipUtils {

	/**
	 * Zips the file (or the directory tree) at srcPath into the archive destPath.
	 */
	public static void zipFile(String srcPath, String destPath) throws IOException {
		File src = new File(srcPath);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(destPath));
		try {
			// Entry names start at the source's own name: for /sdcard/logs holding a.txt, the
			// archive gets logs/ and logs/a.txt.
			addEntry(out, src, src.getName());
		} finally {
			// Closed even when adding fails; the partly written archive stays on disk.
			out.close();
		}
	}

	private static void addEntry(ZipOutputStream out, File file, String name) throws IOException {
		if (file.isDirectory()) {
			// A trailing slash marks a directory entry, which has no data; an unreadable directory
			// (listFiles null) is stored empty.
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					addEntry(out, child, name + "/" + child.getName());
				}
			}
			return;
		}
		out.putNextEntry(new ZipEntry(name));
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			copy(in, out);
		} finally {
			in.close();
		}
		out.closeEntry();
	}

	/**
	 * Extracts the archive zipPath into destDir. Entries that would land outside destDir are
	 * refused. Returns false on any failure, and when no entry was read (the file is not a zip).
	 */
	public static boolean unzip(String zipPath, String destDir) {
		ZipInputStream in = null;
		try {
			File root = new File(destDir);
			// The separator is appended so that a destDir of /data/out does not accept
			// /data/outside/x as inside it.
			String rootPath = root.getCanonicalPath() + File.separator;
			in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
			ZipEntry entry;
			boolean extracted = false;
			while ((entry = in.getNextEntry()) != null) {
				extracted = true;
				File target = new File(root, entry.getName());
				if (!target.getCanonicalPath().startsWith(rootPath)) {
					// One entry outside the root aborts the whole extraction with false; files
					// already written stay.
					throw new IOException("bad zip entry " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					copy(in, out);
				} finally {
					out.close();
				}
			}
			return extracted;
		} catch (IOException e) {
			Logger.error("ZipUtils", "unzip " + zipPath + " failed: " + e);
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		// For ZipInputStream, read returns -1 at the end of the current entry, so this copies one
		// entry at a time.
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
