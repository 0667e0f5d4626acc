// Stand-in for the Tencent XG push SDK's XGPushClickedResult (a clicked notification; from a FEEDBACK broadcast).
package com.tencent.android.tpush;

/**
 * Has no getters, unlike the XG SDK class, which gives the clicked notification's title, content
 * and custom content.
 */
public class XGPushClickedResult {
}
