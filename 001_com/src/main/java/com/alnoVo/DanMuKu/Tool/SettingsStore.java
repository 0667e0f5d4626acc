/*
 * Persists SettingsData as one Java-serialized object in the file at Params.shareDataDir. Every
 * public method reads the whole object through loadSettings. Setters change only their own fields
 * and write the whole object back through saveSettings, so untouched fields keep their stored
 * values. When the file is missing or can't be read, a fresh SettingsData takes its place. Getters
 * then return its defaults, and the first setter call creates the file.
 */
package com.alnoVo.DanMuKu.Tool;

import com.alnoVo.Configs.Params;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SettingsStore {

    /**
     * Read-modify-write: both values are set on the loaded object and saved together. If the load
     * failed, the other fields are saved with constructor defaults.
     */
    public static void setDanmuOptions(boolean danmuOpened, int displayCount){
        SettingsData data = loadSettings();
        if (data == null) {
            data = new SettingsData();
        }
        data.danmuOpened = danmuOpened;
        data.displayCount = displayCount;
        saveSettings(data);
    }
    /**
     * Getters never write; with no readable file this returns false from the default object.
     */
    public static boolean isDanmuOpened(){
        SettingsData data = loadSettings();
        if (data == null) {
            data = new SettingsData();
        }
        return data.danmuOpened;
    }

    public static void setFirstRun(boolean isFirstRun){
        SettingsData data = loadSettings();
        if (data == null) {
            data = new SettingsData();
        }
        data.firstRun = isFirstRun;
        saveSettings(data);
    }
    public static boolean isFirstRun(){
        SettingsData data = loadSettings();
        if (data == null) {
            data = new SettingsData();
        }
        return data.firstRun;
    }

    public static int getDisplayCount() {
        SettingsData data = loadSettings();
        if (data == null) {
            data = new SettingsData();
        }
        return data.displayCount;
    }

    public static void setDisplayText(String func) {
        SettingsData data = loadSettings();
        if (data == null) {
            data = new SettingsData();
        }
        data.displayText = func;
        saveSettings(data);
    }
    public static String getDisplayText() {
        SettingsData data = loadSettings();
        if (data == null) {
            data = new SettingsData();
        }
        return data.displayText;
    }

    public static void setAutoShowAndUrl(boolean autoShow,String url){
        SettingsData data = loadSettings();
        if (data == null) {
            data = new SettingsData();
        }
        data.autoShow = autoShow;
        data.apiUrl = url;
        saveSettings(data);
    }
    public static void setAutoShow(boolean auto){
        SettingsData data = loadSettings();
        if (data == null) {
            data = new SettingsData();
        }
        data.autoShow = auto;
        saveSettings(data);
    }
    public static String getApiUrl(){
        SettingsData data = loadSettings();
        if (data == null) {
            data = new SettingsData();
        }
        return data.apiUrl;
    }
    public static boolean isAutoShow(){
        SettingsData data = loadSettings();
        if (data == null) {
            data = new SettingsData();
        }
        return data.autoShow;
    }

    /**
     * Returns null instead of throwing on a missing file, an I/O error or an unknown class, and
     * only prints each error. Every caller relies on that null to fall back to a new SettingsData.
     */
    private static SettingsData loadSettings(){
        SettingsData data = null;
        try {
            FileInputStream fis = new FileInputStream(Params.shareDataDir);
            ObjectInputStream ois = new ObjectInputStream(fis);
            data = (SettingsData)ois.readObject();
            ois.close();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Overwrites the file with a single object. Errors are printed and dropped, so a failed save
     * returns normally and the next load still sees the old contents.
     */
    private static void saveSettings(SettingsData data){
        try {
            FileOutputStream fos = new FileOutputStream(Params.shareDataDir);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(data);
            oos.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
