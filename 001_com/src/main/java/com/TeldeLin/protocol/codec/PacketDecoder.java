package com.TeldeLin.protocol.codec;

import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.app.protocol.ApiResponse;
import com.app.protocol.Response1001;
import com.app.protocol.Response1050;
import com.app.protocol.Response1051;
import com.app.protocol.Response1052;
import com.app.protocol.Response1055;
import com.app.protocol.Response1205;
import com.app.protocol.ShareResultParser;
import com.app.protocol.Response1207;
import com.app.protocol.Response1210;
import com.app.protocol.Response1211;
import com.app.protocol.Response1701;
import com.app.protocol.Response1702;
import com.app.protocol.Response1703;
import com.app.protocol.Response1801;
import com.app.protocol.Response1901;
import com.app.protocol.Response2001;
import com.app.protocol.Response2101;
import com.app.protocol.ScriptListResponse;
import com.app.protocol.Response2201;
import com.app.protocol.Response2202;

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
		if (null == bts) {
			throw new com.TeldeLin.protocol.error.NullDataException("");
		}
		try {
			ApiResponse re = ApiResponse.parseFrom(bts);
			if (re.getResultCode() == 0) {
				Object object = null;
				switch (re.getHeader().getCmdId()) {
				case 1001:
					object = Response1001.parseFrom(re.getData());
					break;
				case 1051:
					object = Response1051.parseFrom(re.getData());
					break;
				case 1052:
					object = Response1052.parseFrom(re.getData());
					break;
				case 1050:
					object = Response1050.parseFrom(re.getData());
					break;
				case 1055:
					object = Response1055.parseFrom(re.getData());
					break;
				case 1205:
					object = Response1205.parseFrom(re.getData());
					break;
				case 1206:
					object = ShareResultParser.parseFrom(re.getData());
					break;
				case 1207:
					object = Response1207.parseFrom(re.getData());
					break;
				case 1210:
					object = Response1210.parseFrom(re.getData());
					break;
				case 1211:
					object = Response1211.parseFrom(re.getData());
					break;
				case 1701:
					object = Response1701.parseFrom(re.getData());
					break;
				case 1702:
					object = Response1702.parseFrom(re.getData());
					break;
				case 1703:
					object = Response1703.parseFrom(re.getData());
					break;
				case 2001:
					object = Response2001.parseFrom(re.getData());
					break;
				case 2101:
					object = Response2101.parseFrom(re.getData());
					break;
				case 2102:
					object = ScriptListResponse.parseFrom(re.getData());
					break;
				case 1901:
					object = Response1901.parseFrom(re.getData());
					break;
				case 2201:
					object = Response2201.parseFrom(re.getData());
					break;
				case 2202:
					object = Response2202.parseFrom(re.getData());
					break;
				case 1801:
					object = Response1801.parseFrom(re.getData());
					break;
				}
				return object;
			} else if (re.getResultCode() == 1001) {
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
				throw new ServerErrorException("" + re.getResultCode());
			}
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			e.printStackTrace();
			throw new DecodeException("");
		}
	}

}
