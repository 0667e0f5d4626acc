/*
 * Lazily created singleton that loads a class from a dex or apk through PluginLoader, using the
 * application context and putting optimized output in a dexout folder next to the file.
 */
package com.garrofen.utils.loader;

import com.garrofen.utils.AppContext;
import com.garrofen.utils.plugin.PluginLoader;

import java.io.File;

/**
 * Loads a class from a dex or apk file on disk.
 */
public class DexClassLoaderHelper {

	private static DexClassLoaderHelper instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized DexClassLoaderHelper getInstance() {
		if (instance == null) {
			instance = new DexClassLoaderHelper();
		}
		return instance;
	}

	private DexClassLoaderHelper() {
	}

	/**
	 * The class className from the file at dexPath, or null when it cannot be loaded. The
	 * optimized dex goes to a "dexout" directory beside the file.
	 */
	public Class<?> loadClass(String dexPath, String className) {
		// For "/data/x/plugin.apk" the folder is "/data/x/dexout"; the mkdirs result is not
		// checked.
		File optDir = new File(new File(dexPath).getParentFile(), "dexout");
		optDir.mkdirs();
		return PluginLoader.loadClass(AppContext.get(), dexPath, optDir.getPath(), className);
	}
}
