/*
 * Requests one page of a game's scripts with GameScriptRequest's app list type. The listener gets
 * either a list or null. Each ScriptInfo is wrapped in a ScriptItem of type 1. A server failure
 * and a network error both give null, so the listener cannot tell them apart.
 */
package com.alnoVo.request;

import com.app.protocol.ScriptInfo;
import com.app.protocol.ScriptItem;
import com.app.protocol.ScriptListResponse;
import com.app.protocol.TouchProductListType;
import com.garrofen.view.common.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The game detail page's script tab, on GameScriptRequest.
 */
public final class ScriptRequest {

    public interface OnResultListener {
        void onResult(Object result);
    }

    private ScriptRequest() {
    }

    /** One page of the game's scripts: the result is a List of ScriptItem (type 1), or null. */
    public static void requestScripts(int offset, int count, String gameName, String packageName,
                                      final OnResultListener listener) {
        GameScriptRequest.requestTouchProductList(TouchProductListType.XXTADGetTouchProductListType_App,
                offset, count, 0, gameName, packageName, "", new ResultCallback() {
                    @Override
                    public void onSuccess(int code, Object data) {
                        // A success whose data is not a ScriptListResponse yields an empty list,
                        // not null.
                        List<ScriptItem> items = new ArrayList<ScriptItem>();
                        if (data instanceof ScriptListResponse) {
                            for (ScriptInfo info : ((ScriptListResponse) data).getScriptList().getScriptList()) {
                                // The server's order is kept, and every wrapped item gets type 1.
                                items.add(ScriptItem.newBuilder().setType(1).setScriptInfo(info).build());
                            }
                        }
                        listener.onResult(items);
                    }

                    @Override
                    public void onFailure(int code, Object data) {
                        listener.onResult(null);
                    }

                    @Override
                    public void onNetError() {
                        listener.onResult(null);
                    }
                });
    }
}
