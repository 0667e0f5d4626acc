/*
 * Declares three overloads of a: no-arg boolean, JSONObject, Context.
 */
package com.inmobi.a;

import android.content.Context;

import org.json.JSONObject;

public interface a {

	public boolean a();

	public void a(JSONObject config);

	public void a(Context context);

}
