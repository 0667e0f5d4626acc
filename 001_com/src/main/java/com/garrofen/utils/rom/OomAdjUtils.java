/*
 * Probes /proc for any other process whose oom_adj file can be read and parsed, and stops at the
 * first success. The result tells whether this app can see other processes' oom_adj values.
 */
package com.garrofen.utils.rom;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Whether other processes' oom_adj values can be read (newer Android hides /proc of other apps).
 */
public class OomAdjUtils {

	public static boolean canGetProcessOomAdj() {
		File[] entries = new File("/proc").listFiles();
		if (entries == null) {
			return false;
		}
		int myPid = android.os.Process.myPid();
		for (File entry : entries) {
			int pid;
			try {
				// Non-numeric entries such as "self" are skipped.
				pid = Integer.parseInt(entry.getName());
			} catch (NumberFormatException e) {
				continue;
			}
			// The app's own process and pid 1 are excluded, so only another process's entry can
			// make the result true.
			if (pid == myPid || pid == 1) {
				continue;
			}
			if (readOomAdj(new File(entry, "oom_adj")) != null) {
				return true;
			}
		}
		return false;
	}

	private static Integer readOomAdj(File file) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line = reader.readLine();
			// The first line is trimmed and parsed, e.g. "-17\n" gives -17. A missing file, a
			// refused read or non-numeric text gives null.
			return line == null ? null : Integer.valueOf(line.trim());
		} catch (IOException e) {
			return null;
		} catch (NumberFormatException e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
	}
}
