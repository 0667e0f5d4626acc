/*
 * Talks to the activity-center endpoint with two request kinds that share one message envelope: a
 * check request (type 1) that sends the locally stored last check time, and a submit request (type
 * 3) whose reply updates that stored time. Both methods wrap an ActivityMessage in a packet with
 * command 1703, send it asynchronously, decode the reply and report to the caller's
 * ResultCallback. The preference key "lastCheckActivityTime" is the state the two methods share,
 * so a successful submit changes what the next check sends. Decode and server exceptions become
 * fixed result codes, and a NullDataException is reported as a network error.
 */
package com.alnoVo.request;

import com.app.protocol.ActivityMessage;
import com.app.protocol.ActivitySubmit;
import com.app.protocol.LastActivityRequest;
import com.app.protocol.ApiResponse;
import com.TeldeLin.protocol.codec.PacketBuilder;
import com.TeldeLin.protocol.codec.PacketDecoder;
import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.upload.net.NetworkHelper;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.view.common.callback.ResultCallback;

public class ActivityChecker
{
    /**
     * Asks the server for activity status, then hands the check response to the callback with code
     * 0, or passes the server's non-zero result code with null data.
     */
    public static void checkLastActivityTime( final ResultCallback callback) {
        // The stored time defaults to 0, so the first check on a device sends 0; the long is
        // narrowed to int to fit the request field.
        LastActivityRequest activityRequest = LastActivityRequest.newBuilder().setLastCheckTime((int) PrefsUtils.getLong("lastCheckActivityTime", (long) 0)).build();

        // Type 1 selects the check branch, which matches the getCheckResponse read from the reply
        // below; the outgoing result field is always set to 0.
        ApiResponse packet = PacketBuilder.buildPacket(1703, ActivityMessage.newBuilder().setResult(0).setType(1).setCheckRequest(activityRequest).build().toByteString());
        NetworkHelper.sendAsync(ApiUrls.activityCenterUrl, packet.toByteArray(), new ResponseCallback()
        {
            @Override
            public void onSuccess(byte[] data)
            {
                try
                {
                    ActivityMessage activityMessage = (ActivityMessage) PacketDecoder.decodePacket(data);

                    // Any result other than 0 is forwarded unchanged as the failure code, so
                    // callers see the server's own code rather than a local one.
                    if (activityMessage.getResult() == 0)
                    {
                        callback.onSuccess(0, activityMessage.getCheckResponse());
                    } else
                    {
                        callback.onFailure(activityMessage.getResult(), null);
                    }

                } catch (DecodeException e)
                {
                    // Each exception maps to a fixed outcome: DecodeException gives -257,
                    // ServerErrorException gives -258, ServerRejectException gives 1002, and
                    // NullDataException calls onNetError instead of onFailure.
                    e.printStackTrace();
                    callback.onFailure(-257, null);

                } catch (ServerErrorException e)
                {
                    e.printStackTrace();
                    callback.onFailure(-258, null);

                } catch (NullDataException e)
                {
                    e.printStackTrace();
                    callback.onNetError();

                } catch (ServerRejectException e)
                {
                    e.printStackTrace();
                    callback.onFailure(1002, null);
                }
            }
            @Override
            public void onFailure(VoidResult res) {
            }
        });
    }


    /**
     * Submits one activity for the given client and, on success, stores the server's check time
     * before handing the returned activity info to the callback.
     */
    public static void submitActivity( int clientId, int activityId, final ResultCallback callback) {
        ActivitySubmit submit = ActivitySubmit.newBuilder().setClientId(clientId).setActivityId(activityId).build();
        ApiResponse packet = PacketBuilder.buildPacket(1703, ActivityMessage.newBuilder().setResult(0).setType(3).setSubmitRequest(submit).build().toByteString());
        NetworkHelper.sendAsync(ApiUrls.activityCenterUrl, packet.toByteArray(), new ResponseCallback()
        {
            @Override
            public void onSuccess(byte[] data) {
                try {
                    ActivityMessage activityMessage = (ActivityMessage) PacketDecoder.decodePacket(data);
                    if (activityMessage.getResult() == 0) {
                        // Storing the time before the callback means the next
                        // checkLastActivityTime sends this server-provided value; on a non-zero
                        // result the stored time is left unchanged.
                        PrefsUtils.putLong("lastCheckActivityTime", (long) activityMessage.getSubmitResponse().getCheckTime());
                        callback.onSuccess(0, activityMessage.getSubmitResponse().getActivityInfo());
                    } else {
                        callback.onFailure(activityMessage.getResult(), null);
                    }
                } catch (DecodeException e) {
                    e.printStackTrace();
                    callback.onFailure(-257, null);
                } catch (ServerErrorException e2) {
                    e2.printStackTrace();
                    callback.onFailure(-258, null);
                } catch (NullDataException e3) {
                    e3.printStackTrace();
                    callback.onNetError();
                } catch (ServerRejectException e4) {
                    e4.printStackTrace();
                    callback.onFailure(1002, null);
                }
            }
            @Override
            public void onFailure(VoidResult res) {
            }
        });
    }
}
