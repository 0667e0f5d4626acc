/*
 * Sends a banner-data request for one product and reports the parsed reply through a
 * ResultCallback. The request carries common parameters from RequestFactory and user info from
 * UserInfoProvider, and is serialized to bytes and posted asynchronously. The reply's result code
 * and data become the callback arguments.
 */
package com.alnoVo.request;

import android.content.Context;

import com.app.protocol.AppInfo;
import com.app.protocol.BannerDataRequest;
import com.app.protocol.BannerDataResponse;
import com.app.protocol.RequestParams;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Utils.RequestFactory;
import com.alnoVo.Utils.UserInfoProvider;
import com.alnoVo.upload.net.NetworkHelper;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.view.common.callback.ResultCallback;

public class BannerRequest {

    public static void requestBanner(Context context, int productId, final ResultCallback callback) {
        RequestParams para = RequestFactory.createSimpleRequest("REQUEST_GAME_MARKET_Banner_DATA");
        AppInfo userInfo = UserInfoProvider.getUserInfo(context);
        byte[] resultByte;
        byte[] b = BannerDataRequest.newBuilder().setParams(para).setUserInfo(userInfo).setProductId(productId).build().toByteArray();
        resultByte = b;
        NetworkHelper.sendAsync(ApiUrls.twoDimensionCodeUrl, resultByte, new ResponseCallback() {

            @Override
            public void onSuccess(byte[] result) {
                try {
                    // A null body is reported as a network error, so callers can tell it apart
                    // from a reply the server actually sent.
                    if (result == null) {
                        if (callback != null) {
                            callback.onNetError();
                        }
                    } else {
                        final BannerDataResponse resultData = BannerDataResponse.parseFrom(result);
                        if (callback != null) {
                            // The callback receives the server's own result code, so an onSuccess
                            // call may still carry a non-zero code for the caller to check.
                            callback.onSuccess(resultData.getResult(), resultData.getData());
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, including a parse failure of the reply bytes, is
                    // reported as onFailure with code -1 and no data.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(-1, null);
                    }
                }

            }

            @Override
            public void onFailure(VoidResult voidResult) {

            }
        });
    }

}
