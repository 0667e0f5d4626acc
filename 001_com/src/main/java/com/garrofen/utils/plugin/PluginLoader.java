/*
 * Loads a named class from a plugin file through a DexClassLoader, then builds an instance by
 * calling that class's public constructor taking a Context. A caller feeds the Class returned by
 * loadClass into createInstance. Both methods catch exceptions, log them and return null instead
 * of throwing, so callers must null-check each result.
 */
package com.garrofen.utils.plugin;

import android.content.Context;

import com.garrofen.utils.log.Logger;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;

/**
 * 插件加载器
 */
public class PluginLoader {
    private final static String Tag = "XXPluginLoader";

    public static Class loadClass(Context context, String pluginFilePath, String optimizedDirectoryPath, String className) {
        return loadClass(context, pluginFilePath, optimizedDirectoryPath, className, null);
    }

    public static Class loadClass(Context context, String pluginFilePath, String optimizedDirectoryPath,
                                  String className, String nativeLibraryPath) {

        Class<?> pluginClass = null;
        try {

            // The parent is this class's own loader, so shared classes resolve there first. Each
            // call builds a new loader, so repeated calls yield separate class copies.
            DexClassLoader dexClassLoader = new DexClassLoader(pluginFilePath,
                    optimizedDirectoryPath, nativeLibraryPath, PluginLoader.class.getClassLoader());

            pluginClass = dexClassLoader.loadClass(className);

        } catch (Exception e) {
            Logger.error(Tag, e.toString());
        }

        return pluginClass;

    }

    /**
     * A null pluginClass or a class without a public Context constructor lands in the catch and
     * yields null.
     */
    public static Object createInstance(Class pluginClass, Context context) {

        Object instance = null;
        try {

            Constructor con = pluginClass.getConstructor(new Class[]{Context.class});
            if (con != null) {
                instance = con.newInstance(context);
            }

        } catch (Exception ex) {
            Logger.error(Tag, ex.toString());
        }

        return instance;

    }

}
