package com.veltevio.sdk.group.crypto;

import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.service.UserService;
import com.veltevio.sdk.protocol.api.model.Packet;
import com.veltevio.sdk.protocol.api.model.PacketHeader;
import com.veltevio.sdk.protocol.api.model.RequestType;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.log.Logger;

public class RequestBuilder
{
  private static final String TAG = RequestBuilder.class.getSimpleName();

  public static Packet buildRequest(int command, com.google.protobuf.ByteString body)
  {
    Packet request;
    if (body == null)
    {
      request = null;
    }
    else
    {
      UserService userService = GroupManager.getInstance().getRegistry();
      PacketHeader header = PacketHeader.newBuilder().setCmd(command).setType(RequestType.RT_User).setClientInfo(userService.getClientInfo(AppContext.getContext())).setUid(GroupManager.getInstance().getRegistry().getUserId().longValue()).setLoginKey(GroupManager.getInstance().getRegistry().getAvatarUrl()).build();
      Logger.log(TAG, "loginkey ***");
      Logger.log(TAG, "" + GroupManager.getInstance().getRegistry().getUserId());
      request = Packet.newBuilder().setResult(0).setHeader(header).setBody(body).build();
    }
    return request;
  }
}
