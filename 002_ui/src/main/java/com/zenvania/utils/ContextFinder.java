/*
 * Holds two static Contexts behind the class lock: the token context the host sets, and the
 * Application. The Application is taken from a token's application context or, failing that,
 * looked up through ActivityThread by reflection. Because getTokenContext falls back to the
 * Application, callers get null only when both are missing.
 */
package com.zenvania.utils;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * Finds the Contexts the engine UI needs: the application, and the token context (the host
 * service) whose window token the engine's floating windows use.
 */
public final class ContextFinder {
	private static final String TAG = "ContextFinder";

	private static Application sApplication;
	private static Context sTokenContext;

	private ContextFinder() {
	}

	public static synchronized void setTokenContext(Context token) {
		sTokenContext = token;
		// The first token whose application context is an Application fixes sApplication. Later
		// tokens, and a null token that clears sTokenContext, leave it unchanged.
		if (sApplication == null && token != null && token.getApplicationContext() instanceof Application) {
			sApplication = (Application) token.getApplicationContext();
		}
	}

	/** The token context set by the host, or the application when none was set. */
	public static synchronized Context getTokenContext() {
		return sTokenContext != null ? sTokenContext : getApplication();
	}

	/** The running application, found through ActivityThread when the host has not set one. */
	public static synchronized Application getApplication() {
		if (sApplication == null) {
			// A failed reflective lookup is logged and leaves the field null, so the next call
			// tries again.
			try {
				Class<?> activityThread = Class.forName("android.app.ActivityThread");
				Method current = activityThread.getMethod("currentApplication");
				sApplication = (Application) current.invoke(null);
			} catch (Exception e) {
				LogTool.w(TAG, e);
			}
		}
		return sApplication;
	}
}
