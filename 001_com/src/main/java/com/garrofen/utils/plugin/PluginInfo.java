/*
 * Pairs a plugin version number with its IXXPlugin instance, which stays null until assigned.
 */
package com.garrofen.utils.plugin;

import com.alnoVo.DanMuKu.plugin.apk.IXXPlugin;

/**
 * 插件包数据信息
 */
public class PluginInfo {

    public int version;
    public IXXPlugin plugin;

    public PluginInfo(int version) {
        this.version = version;
    }

}
