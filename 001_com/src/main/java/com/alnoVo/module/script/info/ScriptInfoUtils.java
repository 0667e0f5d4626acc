/*
 * Reads display fields from a ScriptItem. Local versus remote info is chosen by status, and plugin
 * versus script info by type. The two tests are independent, so one item can take its name from
 * local info and its id from plugin info.
 */
package com.alnoVo.module.script.info;

import com.app.protocol.ScriptInfo;
import com.app.protocol.ScriptItem;

public class ScriptInfoUtils {

    public static String getName(ScriptItem script) {
        String name;
        // Status 1 selects the local info; any other status, including 0, falls back to the remote
        // info.
        if (isLocalScript(script)) {
            name = script.getLocalInfo().getName();
        } else {
            name = script.getRemoteInfo().getScriptName();
        }
        return name;
    }

    /** Name shown in event reports; same source as getName. */
    public static String getScriptName(ScriptItem script) {
        return getName(script);
    }

    /** Id of the entry: the plugin's id for type 0, the script's id otherwise. */
    public static int getScriptId(ScriptItem script) {
        return script.getType() == 0 ? script.getPluginInfo().getId() : script.getScriptInfo().getId();
    }

    public static int getVersionCode(ScriptItem script) {
        return isLocalScript(script) ? script.getLocalInfo().getVersionCode() : script.getRemoteInfo().getVersionCode();
    }


    public static boolean isLocalScript(ScriptItem script) {
        return script.getStatus() == 1;
    }

    public static String getTitle(ScriptInfo scriptInfo) {
        return scriptInfo.getName();
    }
}
