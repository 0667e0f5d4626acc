/*
 * Treats the device as MIUI when the MIUI version-name property, read through Rom, is non-empty.
 */
package com.garrofen.utils.rom;

/**
 * Xiaomi MIUI detection.
 */
public class MiuiUtils {

	public static boolean isMiui() {
		return getMiuiVersion().length() > 0;
	}

	/**
	 * "V5", "V6", ... or "" when this is not MIUI.
	 */
	public static String getMiuiVersion() {
		return Rom.getProp("ro.miui.ui.version.name");
	}
}
