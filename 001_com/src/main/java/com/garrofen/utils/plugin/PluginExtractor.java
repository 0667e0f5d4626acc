/*
 * Checks that the downloaded package is a regular file, then unzips it into pluginFolder through
 * ZipUtils, turning each failure into an IOException that names the plugin id.
 */
package com.garrofen.utils.plugin;

import android.content.Context;

import com.garrofen.utils.log.Logger;
import com.garrofen.utils.zip.ZipUtils;

import java.io.File;
import java.io.IOException;

/**
 * Unpacks a downloaded plugin package (a zip) into its folder under the plugin directory.
 */
public class PluginExtractor {

    private static final String TAG = "PluginExtractor";

    public static void extract(int pluginId, File packageFile, Context context, String pluginFolder) throws IOException {
        // A missing path or a directory both fail here, before any unzip is attempted.
        if (packageFile == null || !packageFile.isFile()) {
            throw new IOException("plugin " + pluginId + ": no package file");
        }
        // ZipUtils reports failure as false; turning it into an exception gives callers a single
        // failure path.
        if (!ZipUtils.unzip(packageFile.getAbsolutePath(), pluginFolder)) {
            throw new IOException("plugin " + pluginId + ": cannot unpack " + packageFile.getName());
        }
        Logger.debug(TAG, "plugin " + pluginId + " unpacked to " + pluginFolder);
    }
}
