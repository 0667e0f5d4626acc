package com.alnoVo.DanMuKu.View.script;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.GroupMember;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.View.LocalScriptFragment;
import com.garrofen.utils.ToastUtils;
import com.xxnews.R;
import com.fenbevik.main.ScriptRunner;

import java.io.File;

/**
 * Local-script list inside the floating window; forum links open as floating pages.
 */
public class LocalScriptView extends LocalScriptFragment {
	@Override
	protected void openForum(String uid) {
		GroupMember item = new GroupMember();
		item.url = uid;
		item.title = this.context.getString(R.string.xx_forum);
		DanMuKuViewManager.showView(2101, item);
	}

	// LocalScriptFragment has no share switch; kept for the overlay's list (no caller yet).
	protected boolean canShare() {
		return true;
	}

	@Override
	protected void onScriptClick(ScriptItem item, View v) {
		File file = new File(item.getPath());
		// Runs only when the path is an existing regular file; otherwise it shows a toast and
		// reloads the list.
		if(file.exists() && file.isFile()) {
			ScriptRunner.getInstance(context).start2(item, new ScriptRunnerListenerImp(context));
		} else {
			ToastUtils.show(this.context, this.context.getString(R.string.script_file_no_exist), true);
			this.reload();
		}
	}

	/**
	 * Reloads on any event, whatever its code.
	 */
	@Override
	public void onEvent(int what, Object ... params) {
		this.reload();
	}
}
