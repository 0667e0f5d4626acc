/*
 * Feeds PacketDecoder.decodePacket serialized ApiResponse envelopes built by reply and checks what
 * it returns or throws. A result code of 0 with command 2102 must come back as the parsed
 * ScriptListResponse body, equal to what was sent. Other result codes, bytes that are not an
 * envelope and null must each raise one exact exception class.
 */
package com.TeldeLin.protocol.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.app.protocol.ApiResponse;
import com.app.protocol.RequestHeader;
import com.app.protocol.ScriptInfo;
import com.app.protocol.ScriptList;
import com.app.protocol.ScriptListResponse;
import com.google.protobuf.ByteString;

import org.junit.Test;

public class PacketDecoderTest {

    /** A reply envelope as the server sends it. */
    static byte[] reply(int resultCode, int cmd, ByteString body) {
        return ApiResponse.newBuilder().setResultCode(resultCode)
                .setHeader(RequestHeader.newBuilder().setCmd(cmd)).setBody(body).build().toByteArray();
    }

    @Test
    public void aScriptListReplyDecodesToTheCallersType() throws Exception {
        ScriptListResponse sent = ScriptListResponse.newBuilder().setResult(0)
                .setScriptList(ScriptList.newBuilder().addScript(ScriptInfo.newBuilder().setId(7).setName("Auto farm")))
                .build();
        Object decoded = PacketDecoder.decodePacket(reply(0, 2102, sent.toByteString()));
        assertTrue(decoded instanceof ScriptListResponse);
        assertEquals("Auto farm", ((ScriptListResponse) decoded).getScriptList().getScript(0).getName());
        assertEquals(sent, decoded);
    }

    @Test
    public void failedRepliesRaiseTheirExceptions() throws Exception {
        // 1001 and 1002 must be rejections; 1999 and an unrelated code 42 must be general server
        // errors.
        assertRaises(ServerRejectException.class, reply(1001, 2102, ByteString.EMPTY));
        assertRaises(ServerRejectException.class, reply(1002, 2102, ByteString.EMPTY));
        assertRaises(ServerErrorException.class, reply(1999, 2102, ByteString.EMPTY));
        assertRaises(ServerErrorException.class, reply(42, 2102, ByteString.EMPTY));
        // Three arbitrary bytes do not parse as an envelope.
        assertRaises(DecodeException.class, new byte[] {(byte) 0xff, 1, 2});
        assertRaises(NullDataException.class, null);
    }

    private static void assertRaises(Class<? extends Exception> expected, byte[] bytes) {
        try {
            PacketDecoder.decodePacket(bytes);
            // fail throws AssertionError, an Error rather than an Exception, so the catch below
            // does not swallow it when nothing is thrown.
            fail("no " + expected.getSimpleName());
        } catch (Exception e) {
            // The class must match exactly: a subclass of the expected exception fails the test.
            assertEquals(expected, e.getClass());
        }
    }
}
