/*
 * Root-side helpers shared by the assistant's screens. RemoveFile and doRemoveFileProxy delete
 * first as the app and fall back to an su "rm -rf". doUpdateAssistantJSONProxy does a
 * read-modify-write of the plugin list under the class lock. checkIsInject greps every process's
 * memory maps through su. The cached isRoot field is refreshed on each isRoot() call, so the
 * su-based helpers check root again before they shell out.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.os.Environment;

import com.alnoVo.Configs.Params;
import com.garrofen.utils.CommandResult;
import com.garrofen.utils.FileUtils2;
import com.garrofen.utils.SuShellTool;
import com.garrofen.utils.common.RootUtils;
import com.garrofen.utils.log.Logger;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Root helpers of the assistant: file removal (through su when needed), the assistant's plugin list
 * (app_plugin/assistant.json) and checks whether the plugin loader sits in the game process.
 */
public class Utility {

    private static final String TAG = "Utility";

    /** Whether the device has an su binary (read once at start). */
    public static boolean isRoot = RootUtils.isRooted();

    /** Operations of doUpdateAssistantJSONProxy. */
    public static final int JSON_ADD = 1;
    public static final int JSON_REMOVE = 2;
    public static final int JSON_UPDATE = 3;

    /**
     * Runs the root check again on every call and overwrites the cached field, so a root granted
     * or lost after start is seen.
     */
    public static boolean isRoot() {
        isRoot = RootUtils.isRooted();
        return isRoot;
    }

    /** Removes a file or folder (through su when the app itself may not); throws when it is still there afterwards. */
    public static void RemoveFile(String path) throws IOException {
        // The su command's result is never inspected. Success is decided only by whether the path
        // still exists afterwards.
        if (FileUtils2.deleteFile(path)) {
            return;
        }
        // The path is wrapped in double quotes so that names with spaces reach rm as one argument.
        SuShellTool.getInstance().execCommand("rm -rf \"" + path + "\"", true);
        if (new File(path).exists()) {
            throw new IOException("cannot remove " + path);
        }
    }

    /** Removes a file, through su when the app itself may not. */
    public static boolean doRemoveFileProxy(String path) {
        // A file that is already missing counts as removed. Without root the method gives up after
        // the plain delete and never calls su.
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        if (FileUtils2.deleteFile(file)) {
            return true;
        }
        if (!isRoot()) {
            return false;
        }
        try {
            RemoveFile(path);
            return true;
        } catch (IOException e) {
            Logger.debug(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * Updates the list of active plugins read by the loader: 1 adds the ids, 2 removes them,
     * 3 marks them updated (new time stamp).
     */
    public static synchronized boolean doUpdateAssistantJSONProxy(int type, int[] ids) {
        // A null array fails without touching the file. An empty array rewrites the file with its
        // content unchanged.
        if (ids == null) {
            return false;
        }
        // Each entry's Path joins Params.pluginDir and the id directly, so pluginDir must end with
        // a separator. For example, id 12 becomes pluginDir + "12/".
        File file = new File(Params.pluginDir, "assistant.json");
        try {
            // A missing or empty file starts from an empty object. Malformed JSON throws, lands in
            // the catch and returns false without overwriting the file.
            JSONObject root = new JSONObject();
            if (file.exists()) {
                String text = FileUtils2.readString(file, "utf-8");
                if (text != null && text.length() > 0) {
                    root = new JSONObject(text);
                }
            }
            JSONObject plugins = root.optJSONObject("Plugins");
            if (plugins == null) {
                plugins = new JSONObject();
            }
            for (int id : ids) {
                String key = String.valueOf(id);
                // Adding and updating do the same thing: they replace the entry with a fresh Time.
                // For example, type 1 with ids {7} yields "7":
                // {"Id":7,"Path":pluginDir+"7/","Time":now}. An unknown type changes nothing, but
                // the file is still written back.
                if (type == JSON_REMOVE) {
                    plugins.remove(key);
                } else if (type == JSON_ADD || type == JSON_UPDATE) {
                    JSONObject item = new JSONObject();
                    item.put("Id", id);
                    item.put("Path", Params.pluginDir + id + "/");
                    item.put("Time", System.currentTimeMillis());
                    plugins.put(key, item);
                }
            }
            root.put("Plugins", plugins);
            // The plugin folder is created before writing, so the first add works on a fresh
            // install.
            FileUtils2.makeDirs(file.getParent());
            FileUtils2.writeString(root.toString(), file, "utf-8");
            return true;
        } catch (Exception e) {
            Logger.debug(TAG, "doUpdateAssistantJSONProxy " + e.getMessage());
            return false;
        }
    }

    /** The pid of this process's parent (read from /proc/self/stat), or -1. */
    public static int getppIdProxy() {
        BufferedReader reader = null;
        try {
            // The stat line reads "pid (comm) state ppid …". comm may itself contain spaces or
            // ')', so parsing starts after the last ')'. For example, "512 (my app) S 300 …" gives
            // rest "S 300 …", and field 1 is 300. Any read or parse error returns -1.
            reader = new BufferedReader(new FileReader("/proc/self/stat"));
            String line = reader.readLine();
            if (line == null) {
                return -1;
            }
            // "pid (name) state ppid ..."
            String rest = line.substring(line.lastIndexOf(')') + 2);
            return Integer.parseInt(rest.split(" ")[1]);
        } catch (Exception e) {
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Whether the plugin loader is mapped into a running process (a game): 1 yes, 0 no,
     * -2 no root to look.
     */
    public static int checkIsInject() {
        // Without root the other processes' maps cannot be read, so -2 separates "unknown" from
        // "not found".
        if (!isRoot()) {
            return -2;
        }
        // grep -l prints the name of each /proc/<pid>/maps file that mentions app_plugin, and
        // stderr is dropped. Any printed "/proc/" path means at least one process maps the loader.
        // Null or empty output gives 0.
        CommandResult result = SuShellTool.getInstance()
                .execCommand("grep -l app_plugin /proc/[0-9]*/maps 2>/dev/null", true);
        return result.output != null && result.output.contains("/proc/") ? 1 : 0;
    }

    public static boolean isInjected() {
        return checkIsInject() == 1;
    }

    /** A file of the given name in the app's temporary folder (the folder is created). */
    public static File getTempPath(Context context, String name) {
        File dir = context.getExternalCacheDir();
        // Falls back to internal cache when there is no external cache dir or shared storage is
        // not mounted. The mkdirs result is ignored, so the returned file's folder may still be
        // missing.
        if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getCacheDir();
        }
        File temp = new File(dir, "temp");
        temp.mkdirs();
        return new File(temp, name);
    }

    public static int densityDips2Pixels(Context context, float dips) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. For example, 3
        // dips at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
