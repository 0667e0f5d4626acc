/*
 * A callback interface through which a plugin reports one of three init outcomes; the outcome
 * decides whether the overlay shows a view, a toast, or nothing.
 */
package com.alnoVo.DanMuKu.plugin.apk;

/**
 * Told by a plugin when its init is finished.
 */
public interface XXPluginInitObsv {

    enum InitResult {
        /** Ready: show its view. */
        InitSuccShowView,
        /** Ready: it has no view, show its toast text. */
        InitSuccShowToast,
        /** Init failed. */
        InitFail
    }

    void onInitFinish(InitResult initResult);
}
