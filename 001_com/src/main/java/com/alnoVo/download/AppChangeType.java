/*
 * The two kinds of package change passed to AppChangeListener.
 */
package com.alnoVo.download;

/**
 * What happened to a package on the device.
 */
public enum AppChangeType {
    install,
    uninstall
}
