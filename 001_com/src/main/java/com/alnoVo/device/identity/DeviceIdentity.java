/*
 * Works out one device id when init runs and publishes it in the static imei field, which stays
 * null until then. It tries the telephony device id first, then ANDROID_ID, then a random
 * 32-hex-character UUID. That UUID is kept in private preferences, so the same fallback id comes
 * back on later launches.
 */
package com.alnoVo.device.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id the app reports: the IMEI, else ANDROID_ID, else a random id kept in preferences.
 */
public class DeviceIdentity {

    public static String imei;

    public static void init(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            // no READ_PHONE_STATE permission, or not allowed on this Android version
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences("device_identity", Context.MODE_PRIVATE);
            id = prefs.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                // commit writes synchronously, so the fallback id is stored before init returns.
                prefs.edit().putString("device_id", id).commit();
            }
        }
        imei = id;
    }
}
