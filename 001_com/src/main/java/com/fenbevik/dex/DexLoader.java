/*
 * Loads a dex file with a DexClassLoader whose parent is the app loader. It then uses reflection
 * on BaseDexClassLoader's pathList to put the new loader's dexElements in front of the app
 * loader's own. Lookups walk dexElements in order, so classes in the new file take precedence over
 * same-named app classes. Success is confirmed by loading className through the app loader.
 */
package com.fenbevik.dex;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.DexClassLoader;

/**
 * Puts the classes of a dex file into the app's own class loader, so that code loaded later
 * (the script engine's com.zenvania.core.*) is found by plain Class.forName.
 */
public class DexLoader {
	private static final String TAG = "DexLoader";

	private DexLoader() {
	}

	/**
	 * Loads dexPath (optimised into optimizedDir, native libraries from libPath, may be null) and
	 * prepends its dex elements to the app class loader's. Returns whether className can then be
	 * loaded.
	 */
	public static boolean loadDex(String dexPath, String optimizedDir, String libPath, String className) {
		ClassLoader appLoader = DexLoader.class.getClassLoader();
		try {
			// The DexClassLoader serves only to have the platform build dex elements for dexPath;
			// only its elements are kept afterwards.
			DexClassLoader dexLoader = new DexClassLoader(dexPath, optimizedDir, libPath, appLoader);
			Object appPathList = getField(appLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
			Object dexPathList = getField(dexLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
			Object appElements = getField(appPathList, appPathList.getClass(), "dexElements");
			Object dexElements = getField(dexPathList, dexPathList.getClass(), "dexElements");
			// The loaded elements must come first; with them last, an app class of the same name
			// would be found instead.
			setField(appPathList, appPathList.getClass(), "dexElements", combine(dexElements, appElements));
			// Passing true initialises the class, so loadDex also fails when the class is missing
			// or its static initialiser throws.
			Class.forName(className, true, appLoader);
			Log.i(TAG, "loaded " + dexPath + " (" + className + ")");
			return true;
		} catch (Throwable e) {
			Log.e(TAG, "loadDex " + dexPath + " failed", e);
			return false;
		}
	}

	/**
	 * The field is looked up on cls rather than on obj's runtime class, because pathList is
	 * declared in BaseDexClassLoader while the loaders are its subclasses.
	 */
	private static Object getField(Object obj, Class<?> cls, String name) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(obj);
	}

	private static void setField(Object obj, Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(obj, value);
	}

	/** A new array of first's elements followed by second's. */
	private static Object combine(Object first, Object second) {
		int n1 = Array.getLength(first);
		int n2 = Array.getLength(second);
		// The component type is taken from first, so second's elements must be assignable to it or
		// Array.set throws.
		Object result = Array.newInstance(first.getClass().getComponentType(), n1 + n2);
		for (int i = 0; i < n1; i++) {
			Array.set(result, i, Array.get(first, i));
		}
		for (int i = 0; i < n2; i++) {
			Array.set(result, n1 + i, Array.get(second, i));
		}
		return result;
	}
}
