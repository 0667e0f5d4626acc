/*
 * Round-trips messages through XxteaCipher.encrypt and decrypt with a fixed 16-byte ASCII key, and
 * checks that keys of any other length make both calls return null.
 */
package com.TeldeLin.protocol.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class XxteaCipherTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void messagesOfEveryLengthDecryptToThemselves() {
        // Lengths cover 1 byte, sizes around multiples of 4 and large buffers, so padding and
        // block edges are exercised.
        for (int len : new int[] {1, 3, 4, 5, 8, 17, 255, 4096}) {
            byte[] plain = new byte[len];
            for (int i = 0; i < len; i++) {
                plain[i] = (byte) (i * 31 + len);
            }
            byte[] sealed = XxteaCipher.encrypt(plain, len, KEY);
            // Only the first len bytes are compared, since the sealed output may be longer than
            // the input.
            assertFalse(Arrays.equals(Arrays.copyOf(sealed, len), plain));
            // decrypt gets the full sealed length and must still give back exactly the original
            // len bytes.
            assertArrayEquals("length " + len, plain, XxteaCipher.decrypt(sealed, sealed.length, KEY));
        }
    }

    @Test
    public void aKeyThatIsNot16BytesGivesNull() {
        byte[] plain = "hello".getBytes(StandardCharsets.US_ASCII);
        byte[] sealed = XxteaCipher.encrypt(plain, plain.length, KEY);
        // Keys shorter and longer than 16 bytes are all refused in both directions.
        for (byte[] key : new byte[][] {new byte[15], new byte[17], "TE_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII)}) {
            assertNull(XxteaCipher.encrypt(plain, plain.length, key));
            assertNull(XxteaCipher.decrypt(sealed, sealed.length, key));
        }
    }
}
