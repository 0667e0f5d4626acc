/*
 * Turns the running app and device into the protocol's client records. Both public AppInfo getters
 * hand their product id to buildAppInfo, which adds the channel, device fields, package version,
 * ANDROID_ID and screen size. getDeviceUserInfo builds the smaller DeviceInfo for packet headers.
 * Every path reads the IMEI through getImei, which sets up DeviceIdentity on first use. Nullable
 * strings pass through nonNull because generated protobuf builders throw NullPointerException on a
 * null string.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.alnoVo.Configs.Params;
import com.alnoVo.device.identity.DeviceIdentity;
import com.app.protocol.AppInfo;
import com.app.protocol.DeviceInfo;
import com.app.protocol.PlatformType;
import com.app.protocol.ProductId;
import com.garrofen.utils.log.Logger;

/**
 * Builds the client description sent with requests: the app (product, version, channel) with the
 * device it runs on, and the device alone for packet headers.
 */
public class UserInfoProvider {

	private static final String TAG = "UserInfoProvider";

	/** The app as client (product PI_XXGameAssistant). */
	public static AppInfo getUserInfo(Context context) {
		return buildAppInfo(context, ProductId.PI_XXGameAssistant);
	}

	/** The same for requests made from the in-game overlay (product PI_XXGameAssistant_DanMu). */
	public static AppInfo getDanMuUserInfo(Context context) {
		return buildAppInfo(context, ProductId.PI_XXGameAssistant_DanMu);
	}

	public static DeviceInfo getDeviceUserInfo(Context context) {
		DeviceInfo.Builder builder = DeviceInfo.newBuilder()
				.setImei(getImei(context))
				.setModel(nonNull(Build.MODEL))
				.setOsVersion(nonNull(Build.VERSION.RELEASE))
				.setNetworkType(DataReportUtil.getNetworkType(context).getNumber());
		// The MAC is optional: when it cannot be read, the field stays unset instead of being sent
		// empty.
		String mac = getMacAddress(context);
		if (mac != null) {
			builder.setMac(mac);
		}
		return builder.build();
	}

	private static AppInfo buildAppInfo(Context context, ProductId productId) {
		AppInfo.Builder builder = AppInfo.newBuilder()
				.setProductId(productId.getNumber())
				.setPlatformType(PlatformType.PT_Android.getNumber())
				.setChannel(String.valueOf(Params.CHANNEL_ID))
				.setImei(getImei(context))
				.setModel(nonNull(Build.MODEL))
				.setOsVersion(nonNull(Build.VERSION.RELEASE))
				.setProfile(AppInfo.Profile.newBuilder().setCode(Params.CHANNEL_ID)
						.setName(context.getPackageName()));
		// A lookup of the app's own package is not expected to fail; if it does, the error is only
		// logged and the version name and code stay unset.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			builder.setVersionName(nonNull(info.versionName)).setVersionCode(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(TAG, e);
		}
		// ANDROID_ID can come back null, in which case deviceId is left unset.
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId != null) {
			builder.setDeviceId(androidId);
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		builder.setScreenWidth(dm.widthPixels).setScreenHeight(dm.heightPixels);
		return builder.build();
	}

	private static String getImei(Context context) {
		// DeviceIdentity is set up lazily here. If init still leaves imei null, every later call
		// tries init again and sends "".
		if (DeviceIdentity.imei == null) {
			DeviceIdentity.init(context);
		}
		return nonNull(DeviceIdentity.imei);
	}

	private static String getMacAddress(Context context) {
		try {
			// Any failure while reading Wi-Fi info, such as a denied permission, gives null, so
			// getDeviceUserInfo simply leaves out the MAC.
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm != null ? wm.getConnectionInfo() : null;
			return info != null ? info.getMacAddress() : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static String nonNull(String s) {
		return s != null ? s : "";
	}
}
