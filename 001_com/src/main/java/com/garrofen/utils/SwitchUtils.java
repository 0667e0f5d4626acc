/*
 * Decides once whether the app runs in an emulator and caches the answer. It checks Build
 * properties first and then looks for files that emulators ship. It also reports whether the
 * primary CPU ABI is x86.
 */
package com.garrofen.utils;

import android.os.Build;

import java.io.File;

/**
 * Device checks that switch features: emulator and x86 CPU.
 */
public class SwitchUtils {

	/**
	 * Files that only the common PC emulators ship.
	 */
	private static final String[] EMULATOR_FILES = {
			"/system/bin/nox-prop",
			"/system/bin/microvirt-prop",
			"/system/bin/ttVM-prop",
			"/system/bin/androVM-prop",
			"/system/lib/libdroid4x.so",
			"/system/lib/libc_malloc_debug_qemu.so",
			"/sys/qemu_trace",
			"/dev/qemu_pipe"
	};

	/**
	 * Null until first asked; the synchronized isEmulator fills it exactly once.
	 */
	private static Boolean emulator;

	public static synchronized boolean isEmulator() {
		if (emulator == null) {
			emulator = detectEmulator();
		}
		return emulator;
	}

	public static boolean isSimulator() {
		return isEmulator();
	}

	public static boolean isSimulatorEnv() {
		return isEmulator();
	}

	private static boolean detectEmulator() {
		// String.valueOf turns a null field into "null", so the checks below never throw.
		String fingerprint = String.valueOf(Build.FINGERPRINT);
		String model = String.valueOf(Build.MODEL);
		String hardware = String.valueOf(Build.HARDWARE);
		if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
				|| model.contains("google_sdk") || model.contains("Emulator")
				|| model.contains("Android SDK built for x86")
				|| String.valueOf(Build.MANUFACTURER).contains("Genymotion")
				|| hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.contains("vbox")
				|| "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT)) {
			return true;
		}
		// Reached only when no Build property matched; any one existing file is enough.
		for (String path : EMULATOR_FILES) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	public static boolean isX86() {
		String abi = Build.CPU_ABI;
		// Only the primary ABI is checked, ignoring case.
		return abi != null && abi.toLowerCase().contains("x86");
	}
}
