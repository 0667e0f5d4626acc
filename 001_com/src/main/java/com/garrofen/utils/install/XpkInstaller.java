/*
 * Runs an XPK install as fixed stages, announcing each stage to the listener. The stages are: open
 * the zip, extract and parse config.xml, copy every other entry under external storage while
 * collecting top-level data folders, extract the APK and compare its MD5 with the config, then
 * record the folders through InstallUtils. The first failing stage stops the run and returns the
 * report with a failure status and message. The zip is closed on every path, and nothing is kept
 * between calls.
 */
package com.garrofen.utils.install;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;

import com.garrofen.utils.FileMd5Utils;
import com.garrofen.utils.log.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks an XPK: a zip holding config.xml (the package description; its "md5" element, when
 * present, is the MD5 of the APK), application.apk, and the game's data files stored with their
 * path on the external storage (e.g. Android/obb/<package>/main.obb). config.xml and the APK go to
 * the install folder, the data files to external storage. The APK itself is installed by the caller.
 */
public class XpkInstaller {

	private static final String TAG = "XpkInstaller";

	public static final String CONFIG_NAME = "config.xml";

	public static final String APK_NAME = "application.apk";

	/**
	 * installDir must end with a separator. On success the report's status is
	 * INSTALL_XPK_UPZIP_FINISH and its items are the data paths written to external storage.
	 */
	public static InstallReport installXpk(Context context, File xpkFile, String installDir, InstallStepListener listener) {
		// fail() fills in status and message on error; the success status is set only at the very
		// end.
		InstallReport report = new InstallReport();
		ZipFile zip = null;
		try {
			step(listener, InstallStep.BEGIN);
			// The result is not checked; extract creates the parent folder again and fails on its
			// own if it cannot.
			new File(installDir).mkdirs();
			try {
				zip = new ZipFile(xpkFile);
			} catch (IOException e) {
				// An unreadable or non-zip file reports the same status as a missing config.xml.
				return fail(report, InstallXpkResult.INSTALL_XPK_UPZIP_CONFIG_FAIL, "cannot open " + xpkFile + ": " + e);
			}

			step(listener, InstallStep.UNZIP_CONFIG);
			ZipEntry configEntry = zip.getEntry(CONFIG_NAME);
			File configFile = new File(installDir, CONFIG_NAME);
			// The config is written to installDir before it is parsed, so the file remains there
			// even if a later stage fails.
			if (configEntry == null || !extract(zip, configEntry, configFile)) {
				return fail(report, InstallXpkResult.INSTALL_XPK_UPZIP_CONFIG_FAIL, "no " + CONFIG_NAME);
			}
			// The result is null only when parsing throws. Well-formed XML with no text elements
			// gives an empty map, and the install continues without an MD5 check.
			Map<String, String> config = readConfig(configFile);
			if (config == null) {
				return fail(report, InstallXpkResult.INSTALL_XPK_CONFIG_FAIL, "bad " + CONFIG_NAME);
			}

			step(listener, InstallStep.UNZIP_RES);
			File storage = Environment.getExternalStorageDirectory();
			// The trailing separator makes the prefix test exact: without it, a root of
			// "/storage/emulated/0" would also accept "/storage/emulated/01/x".
			String storageRoot = storage.getCanonicalPath() + File.separator;
			List<String> dataPaths = new ArrayList<String>();
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String name = entry.getName();
				// config.xml and the APK are matched only at the zip root and go to installDir
				// instead. Directory entries are skipped because extract creates parent folders
				// itself.
				if (entry.isDirectory() || CONFIG_NAME.equals(name) || APK_NAME.equals(name)) {
					continue;
				}
				File target = new File(storage, name);
				// Entries may not leave the external storage (no "../").
				if (!target.getCanonicalPath().startsWith(storageRoot) || !extract(zip, entry, target)) {
					return fail(report, InstallXpkResult.INSTALL_XPK_UPZIP_RES_DATA_FAIL, "data entry " + name);
				}
				// Collapses entries to one folder per game. For example, both
				// "Android/obb/com.game/main.obb" and "Android/obb/com.game/patch.obb" add
				// "Android/obb/com.game" once.
				String top = new File(storage, topFolder(name)).getPath();
				if (!dataPaths.contains(top)) {
					dataPaths.add(top);
				}
			}
			// The items are set before the APK stage, so a report from a later APK or MD5 failure
			// still lists the folders already written; in that case they are not recorded through
			// InstallUtils.
			report.items = dataPaths;

			step(listener, InstallStep.UNZIP_APK);
			ZipEntry apkEntry = zip.getEntry(APK_NAME);
			File apkFile = new File(installDir, APK_NAME);
			if (apkEntry == null || !extract(zip, apkEntry, apkFile)) {
				return fail(report, InstallXpkResult.INSTALL_XPK_UPZIP_APK_FAIL, "no " + APK_NAME);
			}
			String md5 = config.get("md5");
			// The comparison ignores case, and it is skipped when config.xml has no md5 element.
			// If getMd5 returns null, equalsIgnoreCase gives false and the install fails here.
			if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(FileMd5Utils.getMd5(apkFile))) {
				return fail(report, InstallXpkResult.INSTALL_XPK_DEPLOY_MD5_NOT_EQUAL_FAIL, "apk md5 differs");
			}

			// This is reached only after every stage has succeeded.
			InstallUtils.saveXpkData(xpkFile, dataPaths);
			step(listener, InstallStep.FINISH);
			report.status = InstallXpkResult.INSTALL_XPK_UPZIP_FINISH;
		} catch (Exception e) {
			// Also catches runtime errors, such as a canonical-path failure. The finally block
			// still closes the zip after this return.
			return fail(report, InstallXpkResult.INSTALL_XPK_INSTALL_EX, String.valueOf(e));
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
		return report;
	}

	/**
	 * Logs the failure and returns the same report object, so each stage can end with "return
	 * fail(...)".
	 */
	private static InstallReport fail(InstallReport report, InstallXpkResult status, String message) {
		Logger.error(TAG, status + ": " + message);
		report.status = status;
		report.message = message;
		return report;
	}

	private static void step(InstallStepListener listener, InstallStep step) {
		if (listener != null) {
			listener.onStep(step);
		}
	}

	/** "Android/obb/com.game/main.obb" -> "Android/obb/com.game": the folder that belongs to the game. */
	private static String topFolder(String name) {
		// Names outside Android/ keep only their first segment, e.g. "GameData/a/b.bin" gives
		// "GameData"; a root file such as "readme.txt" gives itself.
		String[] parts = name.split("/");
		if (parts.length >= 4 && "Android".equals(parts[0])) {
			return parts[0] + "/" + parts[1] + "/" + parts[2];
		}
		return parts[0];
	}

	/**
	 * Copies one entry to target in 64 KiB chunks, replacing any existing file. It returns false
	 * on any I/O failure without deleting a partly written target.
	 */
	private static boolean extract(ZipFile zip, ZipEntry entry, File target) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File parent = target.getParentFile();
			// mkdirs fails, for example, when a file already sits where a folder is needed.
			if (parent != null && !parent.exists() && !parent.mkdirs()) {
				return false;
			}
			in = zip.getInputStream(entry);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[64 * 1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			Logger.error(TAG, "extract " + entry.getName() + " failed: " + e);
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/** The text of each element of config.xml by tag name, or null when it is not XML. */
	private static Map<String, String> readConfig(File file) {
		// Reads the XML flat: each element's trimmed, non-whitespace text is stored under its own
		// tag name, and a repeated tag keeps its last value. For example, <pkg><md5> ABC
		// </md5></pkg> gives md5 -> "ABC", while pkg gets nothing.
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			Map<String, String> values = new HashMap<String, String>();
			String tag = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (type == XmlPullParser.TEXT && tag != null && !parser.isWhitespace()) {
					values.put(tag, parser.getText().trim());
				} else if (type == XmlPullParser.END_TAG) {
					// Resetting here drops text that follows a child's end tag inside its parent,
					// so mixed content is never attributed to the parent.
					tag = null;
				}
			}
			return values;
		} catch (Exception e) {
			Logger.error(TAG, "read " + file + " failed: " + e);
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * Shared quiet close for extract and readConfig; a null stream, or an exception from close, is
	 * ignored.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
