/*
 * Looks up a pid by exact process name. It first searches ActivityManager's running-process list,
 * then scans the numeric /proc entries and compares the first argument in each cmdline. It returns
 * 0 when nothing matches. Every call looks the pid up afresh, and the singleton holds no state.
 */
package com.garrofen.utils.plugin;

import android.app.ActivityManager;
import android.content.Context;

import com.garrofen.utils.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/**
 * Finds the processes of other apps (the game a plugin is injected into).
 */
public class ProcessManager {

    private static ProcessManager instance;

    public static synchronized ProcessManager getInstance() {
        if (instance == null) {
            instance = new ProcessManager();
        }
        return instance;
    }

    private ProcessManager() {
    }

    /**
     * Pid of the process named packageName, 0 when it is not running.
     */
    public int getPid(String packageName) {
        if (packageName == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service and a null list both lead straight to the /proc scan.
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                // Matching is exact, so a sub-process such as "com.game:remote" does not match
                // "com.game".
                if (packageName.equals(info.processName)) {
                    return info.pid;
                }
            }
        }
        // Newer systems list only our own processes: look through /proc.
        File[] dirs = new File("/proc").listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                String name = dir.getName();
                // Only pid folders such as "1234" pass this test; entries such as "self" are
                // skipped.
                if (!name.matches("\\d+")) {
                    continue;
                }
                if (packageName.equals(readCmdline(new File(dir, "cmdline")))) {
                    return Integer.parseInt(name);
                }
            }
        }
        return 0;
    }

    /**
     * A cmdline holds the arguments separated by NUL bytes. This returns the text before the first
     * NUL from one read of at most 256 bytes, so "com.game\0--x" gives "com.game". Names longer
     * than 256 bytes are cut short and never match. An unreadable file returns null and therefore
     * never matches.
     */
    private static String readCmdline(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[256];
            int n = in.read(buf);
            if (n <= 0) {
                // An empty cmdline returns null and matches no name.
                return null;
            }
            int end = 0;
            while (end < n && buf[end] != 0) {
                end++;
            }
            return new String(buf, 0, end, "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
