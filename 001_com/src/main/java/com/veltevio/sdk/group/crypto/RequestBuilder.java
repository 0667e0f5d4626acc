/*
 * Wraps a command number and a serialized body into an ApiResponse envelope. Its header carries
 * the current user's identity, read from the GroupManager registry at call time.
 */
package com.veltevio.sdk.group.crypto;

import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.service.UserService;
import com.app.protocol.ApiResponse;
import com.app.protocol.RequestHeader;
import com.app.protocol.ReleaseType;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.log.Logger;

public class RequestBuilder
{
  private static final String TAG = RequestBuilder.class.getSimpleName();

  public static ApiResponse buildRequest(int command, byte[] body)
  {
    // Copies the bytes into an immutable ByteString before delegating to the ByteString overload.
    return buildRequest(command, com.google.protobuf.ByteString.copyFrom(body));
  }

  public static ApiResponse buildRequest(int command, com.google.protobuf.ByteString body)
  {
    ApiResponse request;
    // A null body gives a null envelope instead of an exception, so callers must check the result.
    if (body == null)
    {
      request = null;
    }
    else
    {
      UserService userService = GroupManager.getInstance().getRegistry();
      // Each header field is read from the registry on every call, so the user id and login key
      // must be set first; a null user id would throw at longValue().
      RequestHeader header = RequestHeader.newBuilder().setCmd(command).setReleaseType(ReleaseType.RT_User).setUserInfo(userService.getRewardInfo(AppContext.getContext())).setUin(GroupManager.getInstance().getRegistry().getUserId().longValue()).setLoginKey(GroupManager.getInstance().getRegistry().getAvatarUrl()).build();
      Logger.log(TAG, "loginkey ***");
      Logger.log(TAG, "" + GroupManager.getInstance().getRegistry().getUserId());
      // Result code 0 marks a normal envelope; ResponseParser reads this same ApiResponse type
      // back from server replies.
      request = ApiResponse.newBuilder().setResultCode(0).setHeader(header).setBody(body).build();
    }
    return request;
  }
}
