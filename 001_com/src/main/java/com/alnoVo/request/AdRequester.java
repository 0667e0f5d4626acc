/*
 * Requests one ad from the ad endpoint. It builds an AdMessage of type 3 that carries an empty
 * DeviceInfo, wraps it in a packet with command 1901 and sends it asynchronously. The reply is
 * decoded back into an AdMessage, and its ad response is passed to the ResultCallback, with each
 * path logged under the "ADRequest" tag.
 */
package com.alnoVo.request;

import com.TeldeLin.protocol.codec.PacketBuilder;
import com.TeldeLin.protocol.codec.PacketDecoder;
import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.app.protocol.ApiResponse;
import com.app.protocol.AdMessage;
import com.app.protocol.DeviceInfo;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.upload.net.NetworkHelper;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;

public class AdRequester
{
    public static void requestAd(final ResultCallback callback)
    {

        // DeviceInfo is built with no fields set, so the request carries only default device
        // values.
        DeviceInfo deviceInfo = DeviceInfo.newBuilder().build();
        AdMessage.Builder param = AdMessage.newBuilder();

        param.setResult(0).setType(3).setDeviceInfo(deviceInfo);

        ApiResponse response = PacketBuilder.buildPacket(1901, param.build().toByteString());
        Logger.log("ADRequest", ApiUrls.adUrl);
        NetworkHelper.sendAsync(ApiUrls.adUrl,response.toByteArray(),new ResponseCallback()
        {
            @Override
            public void onSuccess(byte[] data)
            {
                try
                {
                    AdMessage response = (AdMessage) PacketDecoder.decodePacket(data);
                    if (response.getResult() == 0)
                    {
                        callback.onSuccess(0, response.getAdResponse());
                    } else
                    {
                        // A non-zero server result goes through onSuccess, unlike ActivityChecker,
                        // with that result as the code and null data, so callers must check the
                        // code to tell success from failure.
                        callback.onSuccess(response.getResult(), null);
                    }
                    // This runs after both branches above and reads the id from whatever ad
                    // response the decoded reply holds.
                    Logger.log("ADRequest", "onComplete " + response.getAdResponse().getId());
                } catch (DecodeException e)
                {
                    // Exceptions map to the same outcomes as in ActivityChecker (-257, -258,
                    // onNetError, 1002), and each one is followed by a log line naming its case.
                    e.printStackTrace();
                    callback.onFailure(-257, null);
                    Logger.log("ADRequest", "ProtoParseException");
                } catch (ServerErrorException e)
                {
                    e.printStackTrace();
                    callback.onFailure(-258, null);
                    Logger.log("ADRequest", "ProtoErrorException");

                } catch (NullDataException e)
                {
                    e.printStackTrace();
                    callback.onNetError();
                    Logger.log("ADRequest", "NetworkException");

                } catch (ServerRejectException e)
                {
                    e.printStackTrace();
                    callback.onFailure(1002, null);
                    Logger.log("ADRequest", "NotLoginException");

                }
            }

            @Override
            public void onFailure(VoidResult res)
            {

            }
        });

    }




}
