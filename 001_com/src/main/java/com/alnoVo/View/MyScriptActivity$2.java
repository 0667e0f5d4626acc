package com.alnoVo.View;

import android.os.Message;
import android.view.View;

import com.alnoVo.Model.ScriptItem;
import com.alnoVo.dao.UserAddedScriptDao;
import com.alnoVo.request.GameScriptRequest;
import com.app.protocol.ScriptInfo;
import com.app.protocol.ScriptListResponse;
import com.garrofen.utils.VersionUtils;
import com.garrofen.view.common.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * "Check for updates" in the manage dialog: closes it and asks the store for the installed
 * scripts' current infos. A newer version is stored as the script's backup (new_script_info) and
 * the installed tab gets 251 with those scripts, or 252 when the check failed, 253 without network.
 */
class MyScriptActivity$2 implements View.OnClickListener {
    final MyScriptActivity activity;
    final int position;

    MyScriptActivity$2(MyScriptActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.activity.manageDialog.dismiss();
        if (this.position != 0 || this.activity.installedFragment == null) {
            return;
        }
        final UserAddedScriptDao scriptStore = new UserAddedScriptDao(this.activity);
        final List<ScriptItem> installed = scriptStore.getAll();
        int[] ids = new int[installed.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = installed.get(i).getInfo().getId();
        }
        GameScriptRequest.requestTouchProductIds(ids, new ResultCallback() {
            @Override
            public void onSuccess(int code, Object result) {
                List<ScriptItem> toUpdate = new ArrayList<ScriptItem>();
                for (ScriptInfo latest : ((ScriptListResponse) result).getScriptList().getScriptList()) {
                    for (ScriptItem item : installed) {
                        if (item.getInfo().getId() == latest.getId()
                                && VersionUtils.compare(item.getInfo().getVersion(), latest.getVersion()) == -1) {
                            item.setBackup(latest);
                            scriptStore.updateNewScriptInfo(item);
                            toUpdate.add(item);
                        }
                    }
                }
                deliver(251, toUpdate);
            }

            @Override
            public void onFailure(int code, Object result) {
                deliver(252, null);
            }

            @Override
            public void onNetError() {
                deliver(253, null);
            }
        });
    }

    // The reply comes on a network thread; the fragment handles it on the main thread.
    private void deliver(final int what, final Object obj) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.installedFragment.handleUiMessage(Message.obtain(null, what, obj));
            }
        });
    }
}
