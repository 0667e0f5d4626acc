/*
 * Resolves a plugin id to its folder and apk, and takes the entry class from the plugin's JSON
 * config or from the apk's package name. It loads and instantiates that class through PluginLoader
 * and accepts it only if it implements IXXPlugin. Successful loads are cached by apk path, and the
 * latest success becomes currentPlugin. Failures are returned but never cached, so each later call
 * retries. The loading methods are synchronized on the singleton, which guards both the cache and
 * currentPlugin.
 */
package com.garrofen.utils.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alnoVo.Configs.Params;
import com.alnoVo.DanMuKu.plugin.apk.IXXPlugin;
import com.alnoVo.Model.ProgressInfo;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.dao.GameInstallChecker;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.FileUtils2;
import com.garrofen.utils.log.Logger;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the installed assist plugins (app_plugin/&lt;id&gt;/, extracted by PluginInstallCenter) and keeps
 * each loaded plugin until its apk is replaced. A PluginInfo with version 200 holds a ready
 * plugin; 404 means no apk, 500 a plugin that could not be loaded.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";

    public static final int LOAD_OK = 200;
    public static final int LOAD_NO_FILE = 404;
    public static final int LOAD_FAILED = 500;

    /** Key of the plugin's entry class in app_plugin/&lt;id&gt;/xxp_config_&lt;id&gt;.json. */
    private static final String CONFIG_ENTRY_CLASS = "EntryClass";
    /** Entry class when the config names none: &lt;apk package&gt;.XXPlugin. */
    private static final String DEFAULT_ENTRY_CLASS = "XXPlugin";

    private static PluginManager instance;

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /** Loaded plugins by apk path. */
    private final Map<String, PluginInfo> cache = new HashMap<String, PluginInfo>();
    /**
     * Replaced only after a successful load, so a failed load leaves the previous plugin current.
     */
    private CurrentPlugin currentPlugin;

    private PluginManager() {
    }

    /**
     * The plugin last loaded, or null.
     */
    public CurrentPlugin getCurrentPlugin() {
        return currentPlugin;
    }

    /** The folder PluginInstallCenter unpacks the plugin into (Params.pluginDir/&lt;id&gt;/). */
    public static String getPluginDir(int pluginId) {
        // Built by plain concatenation, so Params.pluginDir must end with a separator for the id
        // to become a sub-folder.
        return Params.pluginDir + pluginId + "/";
    }

    /**
     * The apk in the plugin's folder (the first *.apk there), or &lt;folder&gt;/&lt;id&gt;.apk when there is
     * none yet.
     */
    public String getApkPath(int pluginId) {
        File dir = new File(getPluginDir(pluginId));
        // listFiles returns null when the folder is missing, and its order is not defined. With
        // several apks, which one is chosen is not fixed.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().endsWith(".apk")) {
                    return f.getPath();
                }
            }
        }
        // For id 7 this is "<pluginDir>7/7.apk". Because it does not exist yet, load() reports
        // LOAD_NO_FILE.
        return new File(dir, pluginId + ".apk").getPath();
    }

    /**
     * Forgets the plugin loaded from path and its optimized dex, so the next load reads the file
     * again.
     */
    public synchronized void clearPluginCache(String path) {
        if (path == null) {
            return;
        }
        cache.remove(path);
        // This is the dexout folder that load() writes beside the apk. Deleting it forces the next
        // load to optimize the file again.
        FileUtils2.deleteFile(new File(new File(path).getParentFile(), "dexout"));
    }

    /**
     * The plugin of pluginId, loaded once per apk.
     */
    public synchronized PluginInfo getPluginInfo(int pluginId) {
        String path = getApkPath(pluginId);
        PluginInfo info = cache.get(path);
        // On a miss the apk is loaded again. Since failures are never stored, a plugin that failed
        // before gets another attempt on every call.
        if (info == null || info.version != LOAD_OK) {
            info = load(pluginId, path);
            if (info.version == LOAD_OK) {
                cache.put(path, info);
            }
        }
        // A cache hit also becomes the current plugin.
        setCurrent(pluginId, info);
        return info;
    }

    /**
     * The plugin of pluginId loaded again from its apk, whatever was loaded before.
     */
    public synchronized PluginInfo getNewestPluginInfo(int pluginId) {
        String path = getApkPath(pluginId);
        // Dropping the cached instance and dexout first means an apk replaced at the same path is
        // read fresh. The nested synchronized call is allowed because the lock is reentrant.
        clearPluginCache(path);
        PluginInfo info = load(pluginId, path);
        if (info.version == LOAD_OK) {
            cache.put(path, info);
        }
        setCurrent(pluginId, info);
        return info;
    }

    /**
     * Id of the plugin stored under key (a game package name) in the game list, -1 when none.
     */
    public int getPluginIdByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        // Creates a new GameInfoManager with the application context on each call.
        return new GameInfoManager(AppContext.get()).getPluginIdByKey(key);
    }

    private void setCurrent(int pluginId, PluginInfo info) {
        if (info.version == LOAD_OK) {
            currentPlugin = new CurrentPlugin(pluginId, info);
        }
    }

    private PluginInfo load(int pluginId, String path) {
        File apk = new File(path);
        // isFile is false both for a missing path and for a directory.
        if (!apk.isFile()) {
            Logger.error(TAG, "no plugin apk " + path);
            return new PluginInfo(LOAD_NO_FILE);
        }
        Context context = AppContext.get();
        File optDir = new File(apk.getParentFile(), "dexout");
        optDir.mkdirs();
        // The lib folder is passed as the native library path only when it exists; otherwise null
        // is passed.
        File libDir = new File(apk.getParentFile(), "lib");
        // The entry class is decided before any class loading, so a non-apk file fails early with
        // LOAD_FAILED.
        String className = getEntryClass(context, pluginId, path);
        if (className == null) {
            return new PluginInfo(LOAD_FAILED);
        }
        Class pluginClass = PluginLoader.loadClass(context, path, optDir.getPath(), className,
                libDir.isDirectory() ? libDir.getPath() : null);
        if (pluginClass == null) {
            return new PluginInfo(LOAD_FAILED);
        }
        Object object = PluginLoader.createInstance(pluginClass, context);
        // instanceof is also false for a null instance, so a failed creation and a class of the
        // wrong type both give LOAD_FAILED.
        if (!(object instanceof IXXPlugin)) {
            Logger.error(TAG, className + " is not a plugin");
            return new PluginInfo(LOAD_FAILED);
        }
        PluginInfo info = new PluginInfo(LOAD_OK);
        info.plugin = (IXXPlugin) object;
        return info;
    }

    private String getEntryClass(Context context, int pluginId, String path) {
        // For id 7 the config file is "<pluginDir>7/xxp_config_7.json".
        File config = new File(getPluginDir(pluginId), "xxp_config_" + pluginId + ".json");
        if (config.isFile()) {
            try {
                JSONObject json = new JSONObject(FileUtils2.readString(config, "utf-8"));
                // A missing or empty key falls back to the apk-derived name; so does a JSON or
                // read error, which is logged in the catch below.
                String name = json.optString(CONFIG_ENTRY_CLASS, null);
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
            }
        }
        // Reads the package name from the archive without installing it. For package
        // "com.game.tool" the entry class becomes "com.game.tool.XXPlugin".
        PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (pi == null) {
            Logger.error(TAG, "not an apk " + path);
            return null;
        }
        return pi.packageName + "." + DEFAULT_ENTRY_CLASS;
    }

    /**
     * The plugin last loaded, with the install record of its id.
     */
    public static class CurrentPlugin {

        /**
         * The loaded plugin is held directly, while getPluginInfo below queries the install
         * records again on every call.
         */
        public final int pluginId;
        public final PluginInfo loaded;

        CurrentPlugin(int pluginId, PluginInfo loaded) {
            this.pluginId = pluginId;
            this.loaded = loaded;
        }

        /**
         * The installed plugin's record (version, name ...), or null when it is not installed.
         */
        public com.app.protocol.PluginInfo getPluginInfo() {
            // Creates a new GameInstallChecker on each call. The returned record is
            // com.app.protocol.PluginInfo, a different type from the loader's PluginInfo held in
            // loaded.
            ProgressInfo info = new GameInstallChecker(AppContext.get()).getProgressInfo(pluginId);
            return info == null ? null : info.getSource();
        }
    }
}
