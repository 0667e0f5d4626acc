// Stand-in for the Tencent XG push SDK's XGPushRegisterResult (a registration result; from a FEEDBACK broadcast).
package com.tencent.android.tpush;

/**
 * Empty, unlike the XG SDK class, which gives the registration's device token through getToken.
 */
public class XGPushRegisterResult {
}
