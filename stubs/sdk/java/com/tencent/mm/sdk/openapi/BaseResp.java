// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.BaseResp): WeChat's answer to a request.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String errStr;
    public String transaction;
}
