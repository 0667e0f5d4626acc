// Stand-in for the native script engine's init callback (com.zenvania.core.TEngineInitCallback).
package com.zenvania.core;

public interface TEngineInitCallback {
	void onEngineEnter(int code, int progress);

	void onEngineUpdate(String info);

	void onEngineEnvInit(int code, String msg);
}
