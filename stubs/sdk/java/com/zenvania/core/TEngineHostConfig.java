// Stand-in for the native script engine's host settings (com.zenvania.core.TEngineHostConfig); it only keeps the hosts the app sets.
package com.zenvania.core;

public final class TEngineHostConfig {
	private static String sVerifyHost;
	private static String sHeartBreakHost;
	private static String sFeedBackHost;

	private TEngineHostConfig() {
	}

	public static synchronized void setVerifyHost(String host) {
		sVerifyHost = host;
	}

	public static synchronized void setHeartBreakHost(String host) {
		sHeartBreakHost = host;
	}

	public static synchronized String getHeartBreakHost() {
		return sHeartBreakHost;
	}

	public static synchronized void setFeedBackHost(String host) {
		sFeedBackHost = host;
	}
}
