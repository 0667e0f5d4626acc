package com.garrofen.cloudconfig;

import android.os.Environment;

import com.garrofen.utils.AppContext;
import com.garrofen.utils.FileUtils2;

public class StoragePaths {

	/**
	 * Static fields initialise in order, so logDir is set before the static block creates it.
	 */
	public static String logDir = Environment.getExternalStorageDirectory().toString() + "/" + AppContext.getContext().getPackageName() + "/log/";
	
	/**
	 * Lies under the app's private data directory, so it needs the context to be available at
	 * class load.
	 */
	public final static String apkDir = String.format("/data/data/%s/apk/", AppContext.getContext().getPackageName());
	
	static {
		FileUtils2.createDir(logDir);
	}
	
	/**
	 * Unlike logDir, this directory is not created here.
	 */
	public static final String exceptionCheckDir = Environment.getExternalStorageDirectory().toString() + "/" + AppContext.getContext().getPackageName() + "/exception_check";
	
}
