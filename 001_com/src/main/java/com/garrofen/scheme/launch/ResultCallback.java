/*
 * Receives the LaunchResult once SchemeLauncher's background task finishes.
 */
package com.garrofen.scheme.launch;

public interface ResultCallback {
    public void onResult(LaunchResult result);
}
