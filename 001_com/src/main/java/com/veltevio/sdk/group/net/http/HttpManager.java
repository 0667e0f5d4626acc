/*
 * Sends a request body as XXTEA-encrypted, Base64-encoded POST data and returns the decrypted
 * reply, or null on any failure. postEncrypted does the whole round trip synchronously on the
 * calling thread, so Android forbids running it on the main thread. postWithDefaultKey picks the
 * cipher key from the GroupManager config and is what AsyncHttpSender calls.
 */
package com.veltevio.sdk.group.net.http;

import android.util.Base64;
import android.util.Log;

import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.crypto.XxteaCipher;
import com.garrofen.utils.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpManager {
    private static URL url = null;
    private static HttpURLConnection connection = null;

    /**
     * Only urlstr is checked for null; a null postData or key throws at postData.length or
     * key.getBytes() before any connection is made.
     */
    public static byte[] postEncrypted(String urlstr, byte[] postData, String key) {
        if (urlstr == null) {
            return null;
        }

        byte[] ret = null;
        byte[] encrypted = XxteaCipher.encrypt(postData, postData.length,
                key.getBytes());
        if (encrypted == null) {
            return null;
        }

        // The Base64 text, not the raw cipher bytes, becomes the request body.
        byte[] base64 = Base64.encode(encrypted, Base64.DEFAULT);
        if (base64 == null) {
            return null;
        }

        InputStream inStream = null;
        BufferedInputStream bufInStream = null;
        OutputStream outStream = null;
        BufferedOutputStream bufOutStream = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urlstr).openConnection();
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Connecting and reading each give up after 20 seconds, and the resulting exception is
            // caught below and yields null.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);

            outStream = connection.getOutputStream();
            bufOutStream = new BufferedOutputStream(outStream);
            bufOutStream.write(base64);
            bufOutStream.flush();
            bufOutStream.close();

            outStream.flush();
            outStream.close();

            // Only status 200 reads a body; any other code is logged and gives null.
            int code = connection.getResponseCode();
            if (code == 200) {
                inStream = connection.getInputStream();
                bufInStream = new BufferedInputStream(inStream);

                ByteArrayOutputStream outByteStream = new ByteArrayOutputStream();
                BufferedOutputStream bufOutByteStream = new BufferedOutputStream(
                        outByteStream);

                // Reads the reply in 1024-byte chunks until end of stream, collecting all of it in
                // memory.
                byte[] data = new byte[1024];
                while (true) {
                    int readBytes = bufInStream.read(data);
                    if (readBytes == -1) {
                        break;
                    }
                    bufOutByteStream.write(data, 0, readBytes);
                }

                bufOutByteStream.flush();
                bufOutByteStream.close();
                bufInStream.close();
                inStream.close();

                outByteStream.flush();
                ret = outByteStream.toByteArray();
                outByteStream.close();

                // a single-byte response is returned as it is
                if (ret.length != 1) {
                    // A reply of any other length is taken as Base64 of XXTEA cipher text under
                    // the same key; text that is not valid Base64 makes decode throw, which the
                    // catch below turns into null.
                    byte[] rawData = Base64.decode(ret, Base64.DEFAULT);
                    ret = XxteaCipher.decrypt(rawData, rawData.length,
                            key.getBytes());
                    connection.disconnect();
                }
            } else {
                Log.e("HttpManager", "" + code);
                ret = null;
            }
        } catch (MalformedURLException e) {
            Logger.error("HttpManager", Logger.getStackTrace(e));
            ret = null;
            return ret;
        } catch (Exception e) {
            Logger.error("HttpManager", Logger.getStackTrace(e));
            ret = null;
            return ret;
        } finally {
            try {
                if (bufOutStream != null) {
                    bufOutStream.flush();
                    bufOutStream.close();
                }
            } catch (IOException e) {
            }

            try {
                if (bufInStream != null) {
                    bufInStream.close();
                }
            } catch (IOException e) {
            }

            if (connection != null) {
                connection.disconnect();
            }
        }

        return ret;
    }

    public static byte[] postWithDefaultKey(String url1, byte[] data) {
        // Needs GroupManager.init to have run, since getConfig() is dereferenced. With
        // cacheEnabled set, the key is the config's path string; otherwise the fixed built-in key
        // is used.
        boolean isCache = GroupManager.getInstance().getConfig().cacheEnabled;
        byte[] result;
        if (isCache) {
            result = postEncrypted(url1, data, GroupManager.getInstance().getConfig().path);
        } else {
            result = postEncrypted(url1, data, "YOUR_DEFAULT_KEY");
        }
        return result;
    }
}
