package com.veltevio.sdk.group.crypto;

import android.util.Log;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.veltevio.sdk.group.exception.DecodeException;
import com.veltevio.sdk.group.exception.ExpiredSessionException;
import com.veltevio.sdk.group.exception.NullInputException;
import com.veltevio.sdk.group.exception.ServerErrorException;
import com.veltevio.sdk.protocol.api.model.Cmd1050Response;
import com.veltevio.sdk.protocol.api.model.Cmd1051Response;
import com.veltevio.sdk.protocol.api.model.Cmd1052Response;
import com.veltevio.sdk.protocol.api.model.Cmd1055Response;
import com.veltevio.sdk.protocol.api.model.Packet;

public class ResponseParser
{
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
      Packet packet = Packet.parseFrom(data);
      if (packet.getResult() == 0)
      {
        GeneratedMessageLite message;
        switch (packet.getHeader().getCmd())
        {
        case 1050:
          message = Cmd1050Response.parseFrom(packet.getBody());
          break;
        case 1051:
          message = Cmd1051Response.parseFrom(packet.getBody());
          break;
        case 1052:
          message = Cmd1052Response.parseFrom(packet.getBody());
          break;
        case 1055:
          message = Cmd1055Response.parseFrom(packet.getBody());
          break;
        default:
          message = null;
          break;
        }
        return message;
      }
      if (packet.getResult() == 1001)
      {
        Log.e("", "");
        throw new ServerErrorException("");
      }
      if (packet.getResult() == 1002)
      {
        Log.e("", "");
        throw new ExpiredSessionException("");
      }
      if (packet.getResult() == 1004)
      {
        Log.e("", "");
        throw new ServerErrorException("");
      }
      if (packet.getResult() == 1999)
      {
        Log.e("", "");
        throw new ServerErrorException("");
      }
      if (packet.getResult() == 1006)
      {
        Log.e("", "");
        throw new ServerErrorException("");
      }
      if (packet.getResult() == 1005)
      {
        Log.e("", "");
        throw new ServerErrorException("");
      }
      if (packet.getResult() == 1003)
      {
        Log.e("", "");
        throw new ServerErrorException("");
      }
      Log.e("", "" + packet.getResult());
      throw new ServerErrorException("" + packet.getResult());
    }
    catch (InvalidProtocolBufferException exception)
    {
      exception.printStackTrace();
      Log.e("", "");
      throw new DecodeException("");
    }
  }

  public static ParseResult parseResult(byte[] data)
  {
    try
    {
      if (data == null)
      {
        Log.e("", "");
        throw new NullInputException("");
      }
      try
      {
        Packet packet = Packet.parseFrom(data);
        if (packet.getResult() == 0)
        {
          ParseResult parseResult;
          switch (packet.getHeader().getCmd())
          {
          case 1050:
            parseResult = new ParseResult(Cmd1050Response.parseFrom(packet.getBody()), packet.getMessage());
            break;
          case 1051:
            parseResult = new ParseResult(Cmd1051Response.parseFrom(packet.getBody()), packet.getMessage());
            break;
          case 1052:
            parseResult = new ParseResult(Cmd1052Response.parseFrom(packet.getBody()), packet.getMessage());
            break;
          case 1055:
            parseResult = new ParseResult(Cmd1055Response.parseFrom(packet.getBody()), packet.getMessage());
            break;
          default:
            parseResult = null;
            break;
          }
          return parseResult;
        }
        if (packet.getResult() == 1001)
        {
          Log.e("", "");
          throw new ServerErrorException(packet.getMessage());
        }
        if (packet.getResult() == 1002)
        {
          Log.e("", "");
          throw new ExpiredSessionException(packet.getMessage());
        }
        if (packet.getResult() == 1004)
        {
          Log.e("", "");
          throw new ServerErrorException(packet.getMessage());
        }
        if (packet.getResult() == 1999)
        {
          Log.e("", "");
          throw new ServerErrorException(packet.getMessage());
        }
        if (packet.getResult() == 1006)
        {
          Log.e("", "");
          throw new ServerErrorException(packet.getMessage());
        }
        if (packet.getResult() == 1005)
        {
          Log.e("", "");
          throw new ServerErrorException(packet.getMessage());
        }
        if (packet.getResult() == 1003)
        {
          Log.e("", "");
          throw new ServerErrorException(packet.getMessage());
        }
        Log.e("", "" + packet.getResult());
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
      throw sneakyThrow(thrown);
    }
  }

  // rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
