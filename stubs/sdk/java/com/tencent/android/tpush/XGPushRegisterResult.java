// Stand-in for the Tencent XG push SDK's XGPushRegisterResult (a registration result; never delivered here).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
