/*
 * Callback interface with one method that takes an InstallStep phase.
 */
package com.garrofen.utils.install;

/**
 * xpk安装阶段监听
 */
public interface InstallStepListener {

    void onStep(InstallStep step);

}
