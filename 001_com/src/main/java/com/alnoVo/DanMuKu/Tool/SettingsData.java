/*
 * Serializable settings record that SettingsStore reads and writes whole; unset fields keep Java
 * defaults: firstRun false, displayText null, displayCount 0.
 */
package com.alnoVo.DanMuKu.Tool;

import java.io.Serializable;

public class SettingsData implements Serializable {

    public boolean danmuOpened;
    public boolean autoShow;
    public boolean firstRun;
    public String apiUrl;
    public String displayText;
    public int displayCount;

    public SettingsData(){
        autoShow = false;
        apiUrl = "";
        danmuOpened = false;
    }

}
