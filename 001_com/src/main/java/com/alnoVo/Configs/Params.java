/*
 * Builds the app's storage paths once, at class load. They are directories on external storage
 * under a folder named after the package, a private plugin directory and fixed data files. The
 * class also holds the XXTEA key and makes per-conversation mail files on demand.
 */
package com.alnoVo.Configs;

import android.os.Environment;

import java.io.File;

public class Params {

    public static String packageName = "com.alnoVo";

    // set by the Application from the channel file; 100 when there is none
    public static int CHANNEL_ID = 100;

    /**
     * Evaluated once when the class is first loaded, so the external storage path is fixed from
     * then on, and every directory below derives from it.
     */
    private static String sdDir = Environment.getExternalStorageDirectory().toString() + "/" + packageName + "/";

    // directories, each ending in "/"
    public static String databaseDir = sdDir + "database/";
    public static String scriptDir = sdDir + "script/";
    public static String videosDir = sdDir + "videos/";
    public static String apkDir = sdDir + "apk/";
    public static String guildIconDir = sdDir + "guild/";
    public static String uploadDataDir = sdDir + "upload/";
    public static String pluginDir = "/data/data/" + packageName + "/app_plugin/";
    private static String mailDir = sdDir + "mail/";

    // files: the old login data (serialized) and the overlay settings
    public static String accountsFile = sdDir + "users/accounts.dat";
    public static String userInfoFile = sdDir + "users/userinfo.dat";
    public static String shareDataDir = sdDir + "settings.dat";

    /** The app's one XXTEA key (16 bytes, as XxteaCipher requires); the stand-in server uses it too. */
    public static final String XXTEA_KEY = "alnoVoXxteaKey16";

    /** File of the cached messages between uin and one peer; its directory is created. */
    public static String getMailThreadPath(int uin, int peerUid) {
        // Example: uin 7 and peer 42 give mailDir + "7/42". Only the uin directory is created
        // here, the file itself is left to the caller, and a failed mkdirs is not reported.
        File dir = new File(mailDir + uin);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + "/" + peerUid;
    }
}
