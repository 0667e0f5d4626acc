// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory). No WeChat client is
// reachable: nothing is sent, and a callback intent is answered as "user returned" (cancel).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", "WeChat not installed, request not sent");
                return false;
            }

            // Ignores the intent: onResp fires for any intent, yet false returns; the SDK reads
            // the intent and returns true once it dispatched one.
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (handler != null) {
                    BaseResp resp = new BaseResp();
                    resp.errCode = BaseResp.ERR_USER_CANCEL;
                    handler.onResp(resp);
                }
                return false;
            }
        };
    }
}
