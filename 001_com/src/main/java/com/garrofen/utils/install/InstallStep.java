/*
 * Names the install phases, declared from begin through config, resource and apk unzipping to
 * finish.
 */
package com.garrofen.utils.install;

/**
 * xpk安装的阶段
 */
public enum InstallStep {
    BEGIN,
    UNZIP_CONFIG,
    UNZIP_RES,
    UNZIP_APK,
    FINISH
}
