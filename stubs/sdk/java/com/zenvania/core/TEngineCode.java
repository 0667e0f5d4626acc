// Stand-in for the native script engine's result codes (com.zenvania.core.TEngineCode); the values only need to be distinct.
package com.zenvania.core;

public final class TEngineCode {
	public static final int SUCC = 0;
	public static final int SUCC_UPDATE_SO = 1;
	public static final int SUCC_REGISER_SGN = 2;
	public static final int SUCC_RUN_SCRIPT = 3;

	public static final int ERR_DOWNLOAD_ENGINE_SOFILE = 100;
	public static final int ERR_DOWNLOAD_TIMEOUT = 101;
	public static final int ERR_UNZIP_ENGINE_SOFILE = 102;
	public static final int ERR_REGISER_SGN = 103;
	public static final int ERR_INVALID_VALUES = 104;
	public static final int ERR_DEVICE_NO_SGN = 105;
	public static final int ERR_RSA_VERIFY = 106;
	public static final int ERR_SGN_INVALID = 107;
	public static final int ERR_SCRPT_AUTHOR = 108;
	public static final int ERR_REGISER_ES = 109;
	public static final int ERR_CHEAT = 110;
	public static final int ERR_UCONTROL = 111;
	public static final int ERR_STUCK = 112;
	public static final int ERR_NO_RGS = 113;
	public static final int ERR_COMMON = 114;
	public static final int ERR_RUN_SCRIPT = 115;
	public static final int ERR_RUN_SERVER_SCRIPT = 116;

	private TEngineCode() {
	}
}
