/*
 * Builds JSON from a SchemeParams, encrypts it with XXTEA and encodes the bytes as text with
 * ByteEncoder. It then starts an activity in com.alnoVo with that text, all inside a task given to
 * TaskExecutor. The outcome goes into a LaunchResult, which is handed to the ResultCallback.
 * fromJson reads the same keys back into a SchemeParams.
 */
package com.garrofen.scheme.launch;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.alnoVo.Configs.Params;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.TaskExecutor;
import com.garrofen.utils.crypto.ByteEncoder;
import com.TeldeLin.protocol.codec.XxteaCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeLauncher {

    boolean enabled = true;

    /**
     * Returns at once; the work and the callback both run in the executor's task, on whatever
     * thread it uses, not on the caller's. A null callback discards the result.
     */
    public void launch(final SchemeParams params, final ResultCallback callback) {
        TaskExecutor.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                LaunchResult result = new LaunchResult();
                if (!canLaunch(params)) {
                    result.setCode(LaunchResult.NOT_ALLOWED);
                } else {
                    try {
                        String json = toJson(params);
                        // The parameters travel encrypted, either in a scheme URI or as an extra of an explicit intent
                        String encrypted = ByteEncoder.encode(XxteaCipher.encrypt(json.getBytes(), json.getBytes().length, Params.XXTEA_KEY.getBytes()));
                        if (enabled) {
                            Uri uri = Uri.parse("alnovo://" + encrypted);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // If no activity in com.alnoVo handles the URI, startActivity throws
                            // ActivityNotFoundException, which is reported as ACTIVITY_NOT_FOUND.
                            intent.setPackage("com.alnoVo");
                            // NEW_TASK lets startActivity work from a context that is not an
                            // Activity; CLEAR_TOP finishes the activities above an existing
                            // instance of the target.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            AppContext.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName("com.alnoVo", "com.alnoVo.module.common.view.XXConnectActivity"));
                            intent.putExtra("INTENT_KEY_IS_NOT_FROM_SCHEME", true);
                            intent.putExtra("INTENT_KEY_JSON_PARAMS", encrypted);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            AppContext.getContext().startActivity(intent);
                        }
                        result.setCode(LaunchResult.SUCCESS);
                    } catch (Exception e) {
                        // JSON errors come from toJson and a missing activity from startActivity;
                        // anything else, such as an encryption failure, becomes UNKNOWN_ERROR.
                        // getMessage can return null, which then replaces the default empty
                        // message.
                        if(e instanceof JSONException) {
                            result.setCode(LaunchResult.JSON_ERROR);
                        } else if(e instanceof ActivityNotFoundException) {
                            result.setCode(LaunchResult.ACTIVITY_NOT_FOUND);
                        } else {
                            result.setCode(LaunchResult.UNKNOWN_ERROR);
                        }
                        if(e != null) {
                            result.setMessage(e.getMessage());
                        }
                    }
                }

                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    final boolean canLaunch(SchemeParams param) {
        return true;
    }

    /**
     * Only type is always written; numbers equal to 0 and strings that StringUtils3 counts as
     * empty are left out. For example, type 2 and pid 7 with every other field at its default
     * gives {"type":2,"pid":7}.
     */
    public String toJson(SchemeParams params) throws JSONException {
        JSONObject jso = new JSONObject();
        jso.put("type", params.getType());
        if (params.getBannerId() != 0) {
            jso.put("banner_id", params.getBannerId());
        }
        if (!StringUtils3.isEmpty(params.getPageName())) {
            jso.put("page_name", params.getPageName());
        }
        if (!StringUtils3.isEmpty(params.getPageParams())) {
            jso.put("page_params", params.getPageParams());
        }
        if (params.getPid() != 0) {
            jso.put("pid", params.getPid());
        }
        if (params.getUin() != 0) {
            jso.put("uin", params.getUin());
        }
        if (!StringUtils3.isEmpty(params.getLoginKey())) {
            jso.put("loginkey", params.getLoginKey());
        }
        if (!StringUtils3.isEmpty(params.getAppId())) {
            jso.put("appid", params.getAppId());
        }
        if (!StringUtils3.isEmpty(params.getUsername())) {
            jso.put("username", params.getUsername());
        }
        return jso.toString();
    }

    /**
     * getInt throws JSONException if type is missing or not numeric. Optional keys that are absent
     * keep the 0 and empty-string defaults, so the fields toJson leaves out come back unchanged.
     */
    public SchemeParams fromJson(String json) throws JSONException {
        SchemeParams params = new SchemeParams();
        JSONObject jso = new JSONObject(json);
        params.setType(jso.getInt("type"));
        if (jso.has("banner_id")) {
            params.setBannerId(jso.getInt("banner_id"));
        }
        if (jso.has("page_name")) {
            params.setPageName(jso.getString("page_name"));
        }
        if (jso.has("pid")) {
            params.setPid(jso.getInt("pid"));
        }
        if (jso.has("uin")) {
            params.setUin(jso.getLong("uin"));
        }
        if (jso.has("loginkey")) {
            params.setLoginKey(jso.getString("loginkey"));
        }
        if (jso.has("appid")) {
            params.setAppId(jso.getString("appid"));
        }
        if (jso.has("page_params")) {
            params.setPageParams(jso.getString("page_params"));
        }
        if (jso.has("username")) {
            params.setUsername(jso.getString("username"));
        }
        return params;
    }

}
