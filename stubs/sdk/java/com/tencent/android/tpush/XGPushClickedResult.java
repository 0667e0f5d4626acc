// Stand-in for the Tencent XG push SDK's XGPushClickedResult (a clicked notification; never delivered here).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
