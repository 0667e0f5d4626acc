/*
 * Turns raw response bytes into a typed protobuf object. decodePacket parses the bytes as an
 * ApiResponse envelope. Result code 0 selects a body parser by the header's command number, and
 * other codes become ServerRejectException or ServerErrorException. Null input raises
 * NullDataException, and a protobuf parse failure in the envelope or the body raises
 * DecodeException. Callers therefore get a parsed body, null, or one of four checked exceptions.
 */
package com.TeldeLin.protocol.codec;

import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.app.protocol.ApiResponse;
import com.app.protocol.FeedbackPacket;
import com.veltevio.sdk.proto.bbs.model.StatusPayload;
import com.veltevio.sdk.proto.bbs.model.PostPacket;
import com.veltevio.sdk.proto.bbs.model.DataPacket;
import com.veltevio.sdk.proto.bbs.model.MessageCenterBody;
import com.app.protocol.AccountMessage;
import com.app.protocol.ShareResultParser;
import com.app.protocol.SendMessageResponse;
import com.app.protocol.Response1210;
import com.app.protocol.Response1211;
import com.app.protocol.Envelope;
import com.app.protocol.GiftEnvelope;
import com.app.protocol.ActivityMessage;
import com.app.protocol.GuildMessage;
import com.app.protocol.AdMessage;
import com.app.protocol.QiniuUploadPacket;
import com.app.protocol.ScriptDownloadPacket;
import com.app.protocol.ScriptListResponse;
import com.app.protocol.WidgetPacket;
import com.app.protocol.SquareMessage;

public class PacketDecoder {

	/**
	 * 解析器
	 * 
	 * @param bts
	 * @return
	 * @throws NullDataException
	 * @throws ServerRejectException
	 * @throws ServerErrorException
	 * @throws DecodeException
	 */
	public static Object decodePacket(byte[] bts)
			throws com.TeldeLin.protocol.error.NullDataException,
			ServerRejectException, ServerErrorException, DecodeException {
		// Null input is rejected before parsing, unlike malformed bytes, which surface as
		// DecodeException.
		if (null == bts) {
			throw new com.TeldeLin.protocol.error.NullDataException("");
		}
		try {
			ApiResponse re = ApiResponse.parseFrom(bts);
			if (re.getResultCode() == 0) {
				Object object = null;
				// Each command maps to one message type, and the caller must cast the returned
				// Object to match. For example, cmd 1051 yields a PostPacket and cmd 1052 a
				// DataPacket.
				switch (re.getHeader().getCmd()) {
				case 1001:
					object = FeedbackPacket.parseFrom(re.getBody());
					break;
				case 1051:
					object = PostPacket.parseFrom(re.getBody());
					break;
				case 1052:
					object = DataPacket.parseFrom(re.getBody());
					break;
				case 1050:
					object = StatusPayload.parseFrom(re.getBody());
					break;
				case 1055:
					object = MessageCenterBody.parseFrom(re.getBody());
					break;
				case 1205:
					object = AccountMessage.parseFrom(re.getBody());
					break;
				case 1206:
					object = ShareResultParser.parseFrom(re.getBody());
					break;
				case 1207:
					object = SendMessageResponse.parseFrom(re.getBody());
					break;
				case 1210:
					object = Response1210.parseFrom(re.getBody());
					break;
				case 1211:
					object = Response1211.parseFrom(re.getBody());
					break;
				case 1701:
					object = Envelope.parseFrom(re.getBody());
					break;
				case 1702:
					object = GiftEnvelope.parseFrom(re.getBody());
					break;
				case 1703:
					object = ActivityMessage.parseFrom(re.getBody());
					break;
				case 2001:
					object = QiniuUploadPacket.parseFrom(re.getBody());
					break;
				case 2101:
					object = ScriptDownloadPacket.parseFrom(re.getBody());
					break;
				case 2102:
					object = ScriptListResponse.parseFrom(re.getBody());
					break;
				case 1901:
					object = AdMessage.parseFrom(re.getBody());
					break;
				case 2201:
					object = WidgetPacket.parseFrom(re.getBody());
					break;
				case 2202:
					object = SquareMessage.parseFrom(re.getBody());
					break;
				case 1801:
					object = GuildMessage.parseFrom(re.getBody());
					break;
				}
				// A command not listed leaves object null, so a success with an unknown command
				// returns null rather than throwing.
				return object;
			} else if (re.getResultCode() == 1001) {
				// Codes 1001 and 1002 are the only ones treated as rejection; 1003 to 1006 and
				// 1999 are server errors with no detail.
				throw new ServerRejectException("");
			} else if (re.getResultCode() == 1002) {
				throw new ServerRejectException("");
			} else if (re.getResultCode() == 1004) {
				throw new ServerErrorException("");
			} else if (re.getResultCode() == 1999) {
				throw new ServerErrorException("");
			} else if (re.getResultCode() == 1006) {
				throw new ServerErrorException("");
            } else if (re.getResultCode() == 1005) {
                throw new ServerErrorException("");
            } else if (re.getResultCode() == 1003) {
                throw new ServerErrorException("");
			} else {
				// Any other nonzero code becomes a ServerErrorException whose message holds the
				// code; 1007 gives the message 1007.
				throw new ServerErrorException("" + re.getResultCode());
			}
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			// Catches parse failures from the envelope and from whichever body parser ran. The
			// stack trace is printed, but the cause is not attached to the new exception.
			e.printStackTrace();
			throw new DecodeException("");
		}
	}

}
