/*
 * Turns a ReportEntry into JSON by reflection and posts it with the inherited HttpClient.request.
 * The target is the entry's url followed by its path.
 */
package com.garrofen.report.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Sends a ReportEntry as a JSON object of its fields to the entry's own url + path.
 */
public class HttpClient2 extends HttpClient {

	public void request(ReportEntry entry, HttpCallback callback) {
		String target = entry.getUrl() + entry.getPath();
		UrlRequest r;
		try {
			r = new UrlRequest(target, "application/json; charset=utf-8", toJson(entry).toString().getBytes("UTF-8"));
		} catch (Exception e) {
			if (callback != null) {
				// A JSON or encoding error is reported on the caller's thread, with a placeholder
				// request holding the target and an empty body.
				callback.onFailure(new UrlRequest(target, "", new byte[0]), e);
			}
			return;
		}
		request(r, callback);
	}

	private static JSONObject toJson(ReportEntry entry) throws IllegalAccessException, JSONException {
		JSONObject json = new JSONObject();
		// Only fields declared in ReportEntry itself are sent; inherited fields are not.
		for (Field field : ReportEntry.class.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			field.setAccessible(true);
			// org.json drops a key whose value is null, so null fields are absent from the JSON.
			json.put(field.getName(), field.get(entry));
		}
		return json;
	}
}
