/*
 * Keeps a versioned script engine (a native library, a dex file and a script-asset zip) in a
 * "tengine" folder beside the app's cache directory, installing it from the APK assets or from a
 * server. The installed version is never stored separately: it is read back from the name of the
 * "libtengine.<version>_<abi>.so" file found in that folder. initScriptEngine copies assets in
 * when nothing is installed or the assets are newer, and loadEngine then loads the dex from the
 * same folder. checkUpdateAsync fetches a JSON manifest, downloads each listed file under a "_tmp"
 * name, checks its MD5 and swaps it in, while clearCache removes an old version's files by
 * rebuilding the same paths.
 */
package com.fenbevik.main;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.garrofen.utils.AppContext;
import com.garrofen.utils.FileMd5Utils;
import com.garrofen.utils.FileUtils2;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.SwitchUtils;
import com.garrofen.utils.VersionUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.file.AssetCopier;
import com.garrofen.utils.zip.ZipUtils;
import com.garrofen.utils.http.HttpGetUtil;
import com.fenbevik.dex.DexLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScriptEngineUpdater {

    /**
     * Deletes the so, the x86 so, the dex and two zip names for the given version, using the same
     * path builders that created them, so it only removes files whose names carry that exact
     * version string.
     */
    public static void clearCache(Context context, String currentVersion) {

        String currentSoFilePath = getSoPath(context, currentVersion);
        String currentx86SoPath = getX86SoPath(context, currentVersion);
        String currenetDexPath = getDexPath(context, currentVersion);
        String path = getResZipPath(context, currentVersion);

        FileUtils2.deleteFile(currentSoFilePath);
        FileUtils2.deleteFile(currentx86SoPath);
        FileUtils2.deleteFile(currenetDexPath);
        FileUtils2.deleteFile(path);

        path = context.getCacheDir().getParent() + "/tengine/script_assets."
                + currentVersion + ".zip";
        FileUtils2.deleteFile(path);

    }

    /**
     * An empty version gives the unversioned name; otherwise, for example, "1.5.0" gives
     * "xx_script_sdk.1.5.0.dex". downloadResources relies on the empty case only to find the
     * parent folder.
     */
    private static String getDexFileName(String engineVersion) {

        String dexName = "xx_script_sdk.dex";
        if (!TextUtils.isEmpty(engineVersion)) {
            dexName = String.format("xx_script_sdk.%s.dex", engineVersion);
        }

        return dexName;
    }

    private static String getDexPath(Context context, String engineVersion) {

        String dexPath = context.getCacheDir().getParent() + "/tengine/"
                + getDexFileName(engineVersion);
        Logger.debug("ScriptUpdate", "data data dex path : " + dexPath);

        return dexPath;
    }

    private static String getResZipPath(Context context, String engineVersion) {

        String path = context.getCacheDir().getParent() + "/tengine/assets."
                + engineVersion + ".zip";
        Logger.debug("ScriptUpdate", "getDataDataResFilePath : " + path);

        return path;
    }

    /**
     * The ABI suffix follows SwitchUtils.isX86(); for example, version "1.5.0" on arm gives
     * "libtengine.1.5.0_arm.so". An empty version returns the fixed arm default whatever the ABI.
     */
    private static String getSoFileName(String engineVersion) {

        String soName = "libtengine.1.4.1_arm.so";
        String suffix = "_arm.so";
        if (SwitchUtils.isX86()) {
            suffix = "_x86.so";
        }
        if (!TextUtils.isEmpty(engineVersion)) {
            soName = String.format("libtengine.%s" + suffix, engineVersion);
        }

        return soName;
    }

    /**
     * Always uses the x86 suffix regardless of the device, so clearCache removes an x86 copy of
     * the version alongside the ABI-specific one.
     */
    private static String getX86SoFileName(String engineVersion) {


        String suffix = "_x86.so";

        String soName = String.format("libtengine.%s" + suffix, engineVersion);

        return soName;

    }

    private static String getSoPath(Context context, String engineVersion) {

        String soPath = context.getCacheDir().getParent() + "/tengine/"
                + getSoFileName(engineVersion);
        Logger.debug("ScriptUpdate", "data data so path : " + soPath);

        return soPath;
    }

    private static String getX86SoPath(Context context, String engineVersion) {

        String soPath = context.getCacheDir().getParent() + "/tengine/"
                + getX86SoFileName(engineVersion);
        Logger.debug("ScriptUpdate", "data data x86_so path : " + soPath);

        return soPath;
    }

    /**
     * Lists the root of the APK assets and derives the version from the bundled so name; returns
     * "" when listing throws or no matching name exists.
     */
    protected static String getAssetVersion(Context context) {
        String soVersion = "";
        try {
            AssetManager assetManager = context.getAssets();
            String[] names = assetManager.list("");
            soVersion = parseVersion(names);
            Logger.debug("ScriptUpdate", "asset so Version " + soVersion);

        } catch (Exception e) {
            e.printStackTrace();
            //如果没有assets这个目录
        }
        return soVersion;

    }

    /**
     * Returns "" when the tengine folder does not exist, which callers treat as "nothing
     * installed".
     */
    public static String getDataVersion(Context context) {
        String soVersion = "";

        File dir = new File(context.getCacheDir().getParentFile(), "tengine");
        if (dir.exists() && dir.isDirectory()) {
            soVersion = parseVersion(dir.list());
            Logger.debug("ScriptUpdate", "data data so Version " + soVersion);
        }

        return soVersion;
    }

    /**
     * Returns the text between "libtengine." and the last underscore of the first matching name,
     * e.g. "libtengine.1.4.1_arm.so" gives "1.4.1". If several versions are present, the one
     * listed first wins, and File.list gives no guaranteed order.
     */
    protected static String parseVersion(String[] fileNames) {
        if (fileNames != null) {
            for (String fileName : fileNames) {
                if (fileName.startsWith("libtengine.") && fileName.endsWith(".so")) {
                    String baseName = "libtengine..so";
                    // Requires at least one character more than "libtengine..so" and an
                    // underscore; because the prefix has none, any underscore found lies after it
                    // and the substring is valid.
                    if (fileName.length() > baseName.length() && fileName.lastIndexOf("_") > 0) {
                        return fileName.substring("libtengine.".length(),
                                fileName.lastIndexOf("_"));
                    }
                }
            }
        }
        return "";
    }


    /**
     * Asset names equal the target file names, so the version must match what is bundled. Only the
     * so gets its permission bits set after copying.
     */
    protected static void copyAssetsToData(Context context, String version) {

        String currentSo = ScriptEngineUpdater.getSoFileName(version);
        String currentDex = ScriptEngineUpdater.getDexFileName(version);

        AssetCopier.copyAsset(context, currentSo, getSoPath(context, version));
        AssetCopier.copyAsset(context, currentDex, getDexPath(context, version));
        copyScriptAssets(context, version);

        File file = new File(getSoPath(context, version));
        file.setReadable(true);
        file.setWritable(true);
        file.setExecutable(true);
    }

    private static void copyScriptAssets(Context context, String version) {

        String zipRoute = ScriptEngineUpdater.getResZipPath(context, version);
        AssetCopier.copyAsset(context, "script_assets." + version + ".zip", zipRoute);

        // Extracts into the tengine folder itself, the parent of the zip, next to the so and dex.
        boolean ret = ZipUtils.unzip(zipRoute, new File(zipRoute).getParent());

        Log.i("ScriptUpdate", "copyAssistScriptResAndUnZip" + ret);

    }



    /**
     * 初始化脚本依赖的dex，so等
     *
     * @param context
     */
    public static void initScriptEngine(Context context) {
        try {

            // In this mode assets are copied on every start with no version comparison.
            if (ScriptRunner.enabled) {
                //开发测试状态直接从asset拷贝到data、data目录
                Logger.debug("ScriptUpdate", "测试状态，每次都从asset拷贝到data、data目录, " +
                        "测试状态，每次都从asset拷贝到data、data目录, " +
                        "测试状态，每次都从asset拷贝到data、data目录");
                String assetVersion = getAssetVersion(context);
                String dataVersion = getDataVersion(context);
                copyAssetsToData(context, assetVersion);
            } else {
                String assetVersion = getAssetVersion(context);
                String dataVersion = getDataVersion(context);

                Log.i("ScriptUpdate", "script engine, asset version is " + assetVersion
                        + ", data version " + dataVersion);
                // No installed version: the folder is wiped and recreated to drop leftovers.
                // Failures there are swallowed and the copy still runs.
                if (TextUtils.isEmpty(dataVersion)) {

                    try {
                        File file = new File(context.getCacheDir().getParent(), "tengine");
                        String routes = file.getAbsolutePath();
                        FileUtils2.deleteFolder(routes);
                        FileUtils2.createFolder(routes);
                    } catch (Exception e) {

                    }
                    copyAssetsToData(context, assetVersion);
                } else if (VersionUtils.compare(dataVersion, assetVersion) < 0) {
                    copyAssetsToData(context, assetVersion);
                    clearCache(context, dataVersion);
                }
            }
        } catch (Throwable e) {
            Logger.error("ScriptUpdate", e);
        }
    }

    public static void loadEngine(Context context) {
        // Falls back to the asset version, copying it in first, when no so-derived version exists
        // or that version's dex is missing.
        String version = getDataVersion(context);
        if (TextUtils.isEmpty(version)
                || !new File(getDexPath(context, version)).exists()) {
            version = getAssetVersion(context);
            ScriptEngineUpdater.copyAssetsToData(context, version);
        }
        File dexFile = new File(getDexPath(context, version));
        // Optimized dex output goes to a "dexout" folder next to the dex, created before loading.
        String dexOutputPath = dexFile.getParent() + "/dexout";
        FileUtils2.createFolder(dexOutputPath);
        DexLoader.loadDex(dexFile.getPath(), dexOutputPath, null,
                "com.zenvania.core.TEngine");
    }


    public static void initAsync(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                initScriptEngine(context);
            }
        }).start();
    }

    public static void checkUpdateAsync(final Context context, final String url,
                                        final ScriptUpdateListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.debug("ScriptUpdate", url);
                String result = null;
                // Installs from assets first when nothing is present, so there is a version to
                // compare with the manifest.
                String curVersion = getDataVersion(context);
                if (StringUtils3.isEmpty(curVersion)) {
                    ScriptEngineUpdater.initScriptEngine(context);
                    curVersion = getDataVersion(context);
                }
                result = HttpGetUtil.get(url);
                Logger.debug("ScriptUpdate", result);

                // The listener runs on this background thread. It is skipped if the response is
                // not valid JSON, and gets (true, false) when an update exists but downloading
                // failed.
                try {
                    JSONObject json = new JSONObject(result);
                    if (needsEngineUpdate(curVersion, json)) {
                        boolean needsRestart = downloadResources(json);
                        if (needsRestart) {
                            // Deletes the previous version's files after the new ones are in
                            // place; new files with different version names are untouched.
                            clearCache(context, curVersion);
                        }
                        if (listener != null) {
                            listener.onUpdateResult(true, needsRestart);
                        }
                    } else if (listener != null) {
                        listener.onUpdateResult(false, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Returns false when nothing is installed or the manifest lacks "version"; "1.4.1" against
     * "1.5.0" returns true.
     */
    private static boolean needsEngineUpdate(String curScriptEngineVersion, JSONObject json) {
        boolean needsUpdate = false;
        try {
            String newVersion = json.getString("version");

            Logger.debug("ScriptUpdate", "curScriptEngineVersion "
                    + curScriptEngineVersion + ", newVersion " + newVersion);

            if (TextUtils.isEmpty(curScriptEngineVersion)) {
                Logger.debug("ScriptUpdate", "script engine do not need " +
                        "update");
            } else if (VersionUtils.compare(curScriptEngineVersion, newVersion) < 0) {
                Logger.debug("ScriptUpdate", "script engine new update");
                needsUpdate = true;
            } else {
                Logger.debug("ScriptUpdate", "script engine has no update");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return needsUpdate;
    }

    /**
     * 下载脚本引擎依赖的dex， so等
     *
     * @param json
     * @return
     */
    private static boolean downloadResources(JSONObject json) {
        // Works in two phases: every file is first downloaded to "_tmp" and checked, and nothing
        // installed is touched until all succeed. The first failed download or MD5 mismatch
        // returns false.
        boolean result = false;
        try {
            JSONArray files = json.getJSONArray("resource");

            JSONObject info = null;
            String url = "";
            String md5 = "";
            String fileName = "";
            String pathInLocal = "";
            String pathTmp = "";

            List<String> listFileNames = new ArrayList<String>();
            // An empty version makes the dex path unversioned, so its parent is just the tengine
            // folder.
            String parentPath = new File(ScriptEngineUpdater.getDexPath(AppContext.getContext(),
                    "")).getParent();
            FileUtils2.createFolder(parentPath);

            long startTime = System.currentTimeMillis();
            for (int i = 0; i < files.length(); i++) {

                info = files.getJSONObject(i);
                url = info.getString("url");
                md5 = info.getString("md5");
                // The local name is the URL's last segment, e.g. ".../libtengine.1.5.0_arm.so";
                // keeping that naming is what lets getDataVersion see the new version afterwards.
                fileName = url.substring(url.lastIndexOf("/") + 1);
                pathInLocal = parentPath + "/" + fileName;
                pathTmp = pathInLocal + "_tmp";

                listFileNames.add(fileName);

                Logger.debug("ScriptUpdate", "pathTmp " + pathTmp);

                if (HttpGetUtil.downloadFile(url, pathTmp)) {
                    if (FileMd5Utils.verify(md5,
                            FileMd5Utils.getMd5(new File(pathTmp)))) {
                        Logger.debug("ScriptUpdate", pathTmp + " download to local done, md5 equal");
                    } else {
                        Logger.debug("ScriptUpdate", pathTmp + " download to local done, but md5 is not " +
                                "equal");
                        return result;
                    }
                } else {
                    Logger.debug("ScriptUpdate", "download to local fail");
                    return result;
                }
            }

            long endTime = System.currentTimeMillis();
            Logger.debug("ScriptUpdate", "download file cost " + (endTime - startTime));

            String pathOld = "";
            long startTime2 = System.currentTimeMillis();
            File file;

            // An existing file is renamed to "_old", the "_tmp" file takes its name, then "_old"
            // is deleted; renameTo results are not checked.
            for (String oldFileName : listFileNames) {
                pathInLocal = parentPath + "/" + oldFileName;
                file = new File(pathInLocal);
                if (file.exists()) {
                    pathInLocal = parentPath + "/" + oldFileName;
                    pathOld = pathInLocal + "_old";
                    file.renameTo(new File(pathOld));
                    new File(pathInLocal + "_tmp").renameTo(file);
                    FileUtils2.deleteFile(pathOld);
                } else {
                    pathInLocal = parentPath + "/" + oldFileName;
                    new File(pathInLocal + "_tmp").renameTo(file);
                }

                file.setReadable(true);
                file.setWritable(true);
                file.setExecutable(true);

                // For "script_assets.1.5.0.zip", the folder ".../script_assets.1.5.0" is cleared
                // first, then the archive is extracted into the tengine folder.
                if (file.getName().endsWith(".zip")) {
                    String outPath = file.getAbsolutePath().substring(
                            0, file.getAbsolutePath().lastIndexOf(".zip"));
                    FileUtils2.clearFolder(outPath);
                    boolean ret = ZipUtils.unzip(file.getAbsolutePath(),
                            file.getParent());
                    Logger.debug("ScriptUpdate", "解压 " + file + " 到 " + outPath
                            + ret);
                }
            }
            long endTime2 = System.currentTimeMillis();
            Logger.debug("ScriptUpdate", "copy file to target cost " + (endTime2 - startTime2));
            // Reached only after every file has been swapped in.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
