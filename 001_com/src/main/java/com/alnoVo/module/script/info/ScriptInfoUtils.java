package com.alnoVo.module.script.info;

import com.app.protocol.ScriptInfo;
import com.app.protocol.ScriptItem;

public class ScriptInfoUtils {

    /**
     * Local scripts read from local info; every other status reads from remote info.
     */
    public static String getName(ScriptItem script) {
        String name;
        if (isLocalScript(script)) {
            name = script.getLocalInfo().getName();
        } else {
            name = script.getRemoteInfo().getScriptName();
        }
        return name;
    }

    public static int getVersionCode(ScriptItem script) {
        return isLocalScript(script) ? script.getLocalInfo().getVersionCode() : script.getRemoteInfo().getVersionCode();
    }


    /**
     * Only status 1 counts as local.
     */
    public static boolean isLocalScript(ScriptItem script) {
        return script.getStatus() == 1;
    }

    public static String getTitle(ScriptInfo scriptInfo) {
        return scriptInfo.getName();
    }
}
