/*
 * Decodes reply bytes into an ApiResponse envelope, then uses the header command number to choose
 * the protobuf type for the body. Result code 0 returns the decoded body. Code 1002 becomes
 * ExpiredSessionException, and every other nonzero code becomes ServerErrorException. parse
 * returns only the body, while parseResult also keeps the envelope's message text and passes it
 * into its exceptions.
 */
package com.veltevio.sdk.group.crypto;

import android.util.Log;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.veltevio.sdk.group.exception.DecodeException;
import com.veltevio.sdk.group.exception.ExpiredSessionException;
import com.veltevio.sdk.group.exception.NullInputException;
import com.veltevio.sdk.group.exception.ServerErrorException;
import com.veltevio.sdk.proto.bbs.model.StatusPayload;
import com.veltevio.sdk.proto.bbs.model.PostPacket;
import com.veltevio.sdk.proto.bbs.model.DataPacket;
import com.veltevio.sdk.proto.bbs.model.MessageCenterBody;
import com.app.protocol.ApiResponse;

public class ResponseParser
{
  /**
   * Returns the decoded body, or null when the command is not 1050, 1051, 1052 or 1055.
   */
  public static Object parse(byte[] data)
    throws NullInputException, ExpiredSessionException, ServerErrorException, DecodeException
  {
    if (data == null)
    {
      Log.e("", "");
      throw new NullInputException("");
    }
    try
    {
      // A bad envelope and a bad body both raise InvalidProtocolBufferException, so both end as
      // DecodeException in the catch below.
      ApiResponse packet = ApiResponse.parseFrom(data);
      if (packet.getResultCode() == 0)
      {
        GeneratedMessageLite message;
        // The command chooses the body type; for example, cmd 1051 with result code 0 returns a
        // PostPacket parsed from the body bytes.
        switch (packet.getHeader().getCmd())
        {
        case 1050:
          message = StatusPayload.parseFrom(packet.getBody());
          break;
        case 1051:
          message = PostPacket.parseFrom(packet.getBody());
          break;
        case 1052:
          message = DataPacket.parseFrom(packet.getBody());
          break;
        case 1055:
          message = MessageCenterBody.parseFrom(packet.getBody());
          break;
        default:
          message = null;
          break;
        }
        return message;
      }
      // The checks for 1001, 1004, 1999, 1006, 1005 and 1003 all throw the same exception as the
      // fallback, so only 1002 is handled differently.
      if (packet.getResultCode() == 1001)
      {
        Log.e("", "");
        throw new ServerErrorException("");
      }
      if (packet.getResultCode() == 1002)
      {
        Log.e("", "");
        throw new ExpiredSessionException("");
      }
      if (packet.getResultCode() == 1004)
      {
        Log.e("", "");
        throw new ServerErrorException("");
      }
      if (packet.getResultCode() == 1999)
      {
        Log.e("", "");
        throw new ServerErrorException("");
      }
      if (packet.getResultCode() == 1006)
      {
        Log.e("", "");
        throw new ServerErrorException("");
      }
      if (packet.getResultCode() == 1005)
      {
        Log.e("", "");
        throw new ServerErrorException("");
      }
      if (packet.getResultCode() == 1003)
      {
        Log.e("", "");
        throw new ServerErrorException("");
      }
      // Any other nonzero code ends here with the code itself as the message; for example, code
      // 1007 gives the message "1007".
      Log.e("", "" + packet.getResultCode());
      throw new ServerErrorException("" + packet.getResultCode());
    }
    catch (InvalidProtocolBufferException exception)
    {
      exception.printStackTrace();
      Log.e("", "");
      throw new DecodeException("");
    }
  }

  /**
   * Decodes the same way as parse, but wraps the body together with the envelope's message, and
   * server errors carry that message. An unknown command still returns null, not a ParseResult.
   */
  public static ParseResult parseResult(byte[] data)
    throws NullInputException, ExpiredSessionException, ServerErrorException, DecodeException
  {
    try
    {
      // The null check sits inside the outer try, so its NullInputException also passes through
      // sneakyThrow unchanged.
      if (data == null)
      {
        Log.e("", "");
        throw new NullInputException("");
      }
      try
      {
        ApiResponse packet = ApiResponse.parseFrom(data);
        if (packet.getResultCode() == 0)
        {
          ParseResult parseResult;
          switch (packet.getHeader().getCmd())
          {
          case 1050:
            parseResult = new ParseResult(StatusPayload.parseFrom(packet.getBody()), packet.getMessage());
            break;
          case 1051:
            parseResult = new ParseResult(PostPacket.parseFrom(packet.getBody()), packet.getMessage());
            break;
          case 1052:
            parseResult = new ParseResult(DataPacket.parseFrom(packet.getBody()), packet.getMessage());
            break;
          case 1055:
            parseResult = new ParseResult(MessageCenterBody.parseFrom(packet.getBody()), packet.getMessage());
            break;
          default:
            parseResult = null;
            break;
          }
          return parseResult;
        }
        if (packet.getResultCode() == 1001)
        {
          Log.e("", "");
          throw new ServerErrorException(packet.getMessage());
        }
        if (packet.getResultCode() == 1002)
        {
          Log.e("", "");
          throw new ExpiredSessionException(packet.getMessage());
        }
        if (packet.getResultCode() == 1004)
        {
          Log.e("", "");
          throw new ServerErrorException(packet.getMessage());
        }
        if (packet.getResultCode() == 1999)
        {
          Log.e("", "");
          throw new ServerErrorException(packet.getMessage());
        }
        if (packet.getResultCode() == 1006)
        {
          Log.e("", "");
          throw new ServerErrorException(packet.getMessage());
        }
        if (packet.getResultCode() == 1005)
        {
          Log.e("", "");
          throw new ServerErrorException(packet.getMessage());
        }
        if (packet.getResultCode() == 1003)
        {
          Log.e("", "");
          throw new ServerErrorException(packet.getMessage());
        }
        Log.e("", "" + packet.getResultCode());
        // Unlike in parse, the fallback message here is the server's own message text, not the
        // numeric code.
        throw new ServerErrorException(packet.getMessage());
      }
      catch (InvalidProtocolBufferException exception)
      {
        exception.printStackTrace();
        Log.e("", "");
        throw new DecodeException("");
      }
    }
    catch (Throwable thrown)
    {
      // Rethrows every caught throwable as-is; sneakyThrow always throws, so its RuntimeException
      // return value is only there to satisfy the compiler.
      throw sneakyThrow(thrown);
    }
  }

  // rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is unchecked and erased, so the original throwable object itself is thrown.
    throw (T) thrown;
  }
}
