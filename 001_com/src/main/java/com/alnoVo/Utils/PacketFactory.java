/*
 * Writes the protobuf body of the category request by hand. Each non-null argument becomes its
 * numbered field: the two messages length-delimited and the category as an enum varint, all into
 * an in-memory ByteString. A null argument leaves its field out, just as an unset optional field
 * would be.
 */
package com.alnoVo.Utils;

import com.app.protocol.AppInfo;
import com.app.protocol.CategoryType;
import com.app.protocol.RequestParams;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * Body of the game category request (REQUEST_GAME_CATEGORY): params = 1, clientInfo = 2,
 * categoryType = 3, laid out like the other bare requests.
 */
public class PacketFactory {

	public static ByteString createPacket(RequestParams params, AppInfo clientInfo, CategoryType categoryType) {
		ByteString.Output bytes = ByteString.newOutput();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		try {
			if (params != null) {
				out.writeMessage(1, params);
			}
			if (clientInfo != null) {
				out.writeMessage(2, clientInfo);
			}
			if (categoryType != null) {
				// getNumber writes the enum's numeric value, as the wire format requires for
				// enums.
				out.writeEnum(3, categoryType.getNumber());
			}
			// CodedOutputStream buffers its writes; without flush, toByteString could miss the
			// last bytes.
			out.flush();
		} catch (IOException e) {
			// writing to memory does not fail
		}
		return bytes.toByteString();
	}
}
