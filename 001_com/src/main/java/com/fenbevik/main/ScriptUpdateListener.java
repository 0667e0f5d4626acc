/*
 * Callback reporting whether an engine update existed and whether its download succeeded.
 */
package com.fenbevik.main;

public interface ScriptUpdateListener {
    public void onUpdateResult(boolean hasUpdate, boolean update);

}
