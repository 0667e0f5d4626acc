// Stand-in for the native script engine's play callback (com.zenvania.core.TEnginePlayCallback).
package com.zenvania.core;

public interface TEnginePlayCallback {
	void onEnginePlay(int code, String msg);
}
