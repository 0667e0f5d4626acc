/*
 * Builds statistics records and batches them. Every report* call goes through addReport, which
 * stamps the event with time in seconds, network type and SIM operator code. addReport appends the
 * record to the shared static queue under its lock and flushes once the batch size is reached.
 * flushReports swaps the queue out under the lock and writes the copy after releasing it, so
 * logging never holds up threads that are adding records. The SIM code is cached in a static after
 * the first successful lookup.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.telephony.TelephonyManager;

import com.app.protocol.NetworkConnectType;
import com.garrofen.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's own statistics: each event (a numeric code, e.g. 2004 app launch, plus string params)
 * becomes a record with time, network type and SIM operator. Records are queued and written to the
 * log in batches, when 20 are pending or when flushReports() is called (an activity stops).
 */
public class DataReportUtil {

	private static final String TAG = "DataReportUtil";

	private static final int BATCH_SIZE = 20;

	/**
	 * Shared by all threads; every access synchronizes on the list itself, in both addReport and
	 * flushReports.
	 */
	private static final List<JSONObject> pendingReports = new ArrayList<JSONObject>();

	/**
	 * null means not read yet and "" means read but unavailable, so a lookup that found nothing is
	 * not retried.
	 */
	private static String simOperatorCode;

	public static void reportEventKey(Context context, int eventKey) {
		addReport(context, eventKey, null, null);
	}

	/** One value, sent under the key "label". */
	public static void reportEvent(Context context, int eventKey, String label) {
		addReport(context, eventKey, label, null);
	}

	public static void reportEventMap(Context context, int eventKey, Map<String, String> params) {
		addReport(context, eventKey, null, params);
	}

	/** Writes the pending records to the log now; source names who asked. */
	public static void flushReports(Object source) {
		List<JSONObject> batch;
		synchronized (pendingReports) {
			if (pendingReports.isEmpty()) {
				return;
			}
			// Copying and clearing inside the lock means a record added while the lines are being
			// logged goes into the next batch; it is neither lost nor printed twice.
			batch = new ArrayList<JSONObject>(pendingReports);
			pendingReports.clear();
		}
		String from = source != null ? source.getClass().getSimpleName() : "-";
		// the records are the report itself: written whatever Logger.debugEnabled says
		Log.i(TAG, "flush " + batch.size() + " reports (" + from + ")");
		for (JSONObject report : batch) {
			Log.i(TAG, report.toString());
		}
	}

	/** MCC+MNC of the SIM (e.g. "46000"), "" without a SIM; read once. */
	public static String getSimOperatorCode(Context context) {
		// A null context leaves the cache unset, so a later call that has a context still reads
		// the SIM.
		if (simOperatorCode == null && context != null) {
			String code = null;
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					code = tm.getSimOperator();
				}
			} catch (Exception e) {
				Logger.error(TAG, e);
			}
			simOperatorCode = code != null ? code : "";
		}
		return simOperatorCode != null ? simOperatorCode : "";
	}

	public static NetworkConnectType getNetworkType(Context context) {
		if (context == null) {
			return NetworkConnectType.EConnect_NoWeb;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		// No context, no ConnectivityManager, no active network or a network that is not connected
		// all count as no web.
		if (info == null || !info.isConnected()) {
			return NetworkConnectType.EConnect_NoWeb;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetworkConnectType.EConnect_Wifi;
		}
		// Any connected network other than Wi-Fi, for example mobile data, is reported as GPRS.
		return NetworkConnectType.EConnect_GPRS;
	}

	private static void addReport(Context context, int eventKey, String label, Map<String, String> params) {
		JSONObject report = new JSONObject();
		try {
			report.put("code", eventKey);
			report.put("time", System.currentTimeMillis() / 1000);
			// getNumber stores the enum's numeric value, so the record holds an int rather than a
			// name.
			report.put("net", getNetworkType(context).getNumber());
			report.put("sim", getSimOperatorCode(context));
			// label and params are both optional and are left out of the record when null; params
			// becomes a nested object under "params".
			if (label != null) {
				report.put("label", label);
			}
			if (params != null) {
				report.put("params", new JSONObject(params));
			}
		} catch (JSONException e) {
			Logger.error(TAG, e);
			// A record that fails to build is dropped and never queued.
			return;
		}
		boolean full;
		synchronized (pendingReports) {
			pendingReports.add(report);
			// For example, adding the 20th pending record sets full, and the flush is then logged
			// with source "-" because it passes null.
			full = pendingReports.size() >= BATCH_SIZE;
		}
		// The flush runs after the lock is released; flushReports takes the lock again itself, and
		// if two threads both see full, the second finds a smaller or empty queue.
		if (full) {
			flushReports(null);
		}
	}
}
