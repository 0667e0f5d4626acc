/*
 * Thin wrappers over android.util.Log at info, error, warning and debug level; each call writes
 * only when isLogOpen is true and otherwise does nothing.
 */
package com.alnoVo.DanMuKu.plugin.apk;

import android.util.Log;

import com.garrofen.utils.log.Logger;

public class XXPLog
{
    /**
     * Copied once when this class is initialised.
     */
    public static final boolean isLogOpen = Logger.debugEnabled;

    public static void i(String tag, String msg){
        if(isLogOpen){
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg){
        if(isLogOpen){
            Log.e(tag, msg);
        }
    }

    public static void w(String tag, String msg){
        if(isLogOpen){
            Log.w(tag, msg);
        }
    }

    public static void d(String tag, String msg){
        if(isLogOpen){
            Log.d(tag, msg);
        }
    }
}
