/*
 * Reads and writes whole text files, each method opening its own stream and closing it in finally.
 * Errors never propagate: reading returns whatever it has gathered, writing returns false, and
 * both log the IOException.
 */
package com.zenvania.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Text file reading and writing for the engine UI's settings files.
 */
public final class FileUtils {
	private static final String TAG = "FileUtils";

	private FileUtils() {
	}

	/**
	 * The file's text with its line breaks kept, or an empty builder when the file does not exist
	 * or cannot be read.
	 */
	public static StringBuilder readFile(String path, String charsetName) {
		StringBuilder sb = new StringBuilder();
		File file = new File(path);
		if (!file.isFile()) {
			return sb;
		}
		BufferedReader reader = null;
		try {
			// An unknown charset name throws UnsupportedEncodingException, which is an
			// IOException, so it gives an empty result rather than an exception.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
			String line;
			while ((line = reader.readLine()) != null) {
				// A "\n" goes only between lines, so "\r\n" endings and a final newline are lost;
				// "a\nb\n" reads as "a\nb".
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(line);
			}
		} catch (IOException e) {
			LogTool.w(TAG, e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return sb;
	}

	/** Writes content as UTF-8, creating the parent directory; false when it fails. */
	public static boolean writeFile(String path, String content, boolean append) {
		if (content == null) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		// The result of mkdirs is not checked; if the directory cannot be made, opening the stream
		// fails and the method returns false.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		Writer writer = null;
		try {
			// With append true the content goes at the end of the file; with false the file is
			// truncated and replaced.
			writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
			writer.write(content);
			writer.flush();
			return true;
		} catch (IOException e) {
			LogTool.w(TAG, e);
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
