/*
 * Checks that PacketBuilder.buildPacket wraps a body in an ApiResponse whose header takes the
 * command from its argument and the uin and login key from the login state set through
 * LoginDataUtility, leaving the body bytes unchanged.
 */
package com.TeldeLin.protocol.codec;

import static org.junit.Assert.assertEquals;

import com.alnoVo.Utils.LoginDataUtility;
import com.app.protocol.ApiResponse;
import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketBuilderTest {

    @Test
    public void theHeaderCarriesTheCommandAndTheLoggedInUser() {
        // Login state must be set before building, since buildPacket reads it into the header.
        LoginDataUtility.setUin(10001L);
        LoginDataUtility.setLoginKey("key-10001");
        ByteString body = ByteString.copyFromUtf8("body");
        ApiResponse packet = PacketBuilder.buildPacket(2202, body);
        assertEquals(2202, packet.getHeader().getCmd());
        assertEquals(10001L, packet.getHeader().getUin());
        assertEquals("key-10001", packet.getHeader().getLoginKey());
        assertEquals(body, packet.getBody());
    }
}
