/*
 * Keeps one static Context that code without its own Context can reach. Before init runs, every
 * getter returns null.
 */
package com.garrofen.utils;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand. Set once in Application.onCreate.
 */
public class AppContext {

	private static Context context;

	public static void init(Context ctx) {
		Context app = ctx.getApplicationContext();
		// Falls back to ctx itself when it has no application context.
		context = app != null ? app : ctx;
	}

	public static Context getContext() {
		return context;
	}

	public static Context get() {
		return context;
	}

	public static Context getInstance() {
		return context;
	}
}
