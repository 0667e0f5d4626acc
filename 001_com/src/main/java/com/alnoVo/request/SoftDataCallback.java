/*
 * Parses a bare SoftDataResponse and hands it to the listener. Every outcome is reported as code
 * 0, through success or failure.
 */
package com.alnoVo.request;

import com.app.protocol.SoftDataResponse;
import com.alnoVo.upload.net.DataCallback;
import com.garrofen.view.common.callback.ResultCallback;

final class SoftDataCallback implements DataCallback {
    final ResultCallback listener;

    SoftDataCallback(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(byte[] data) {
        try {
            SoftDataResponse api = SoftDataResponse.parseFrom(data);
            // No result field is read, so success always reports 0.
            listener.onSuccess(0, api);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse exception reports a failure with no data.
            listener.onFailure(0, null);
        }
    }
}
