package com.alnoVo.module.script.view.holder;

import com.alnoVo.common.widget.PluginStateListener;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.script.info.ScriptInfoUtils;
import com.alnoVo.module.script.view.holder.model.ScriptDetailInfo;

/**
 * Listener for selected search-result rows. It keeps the item passed when it was created rather
 * than reading the holder, so it always reports that script.
 */
class HolderScriptVertical$1 implements PluginStateListener {
    final HolderScriptVertical holder;
    final ScriptDetailInfo scriptItem;

    HolderScriptVertical$1(HolderScriptVertical holder, ScriptDetailInfo scriptItem) {
        this.holder = holder;
        this.scriptItem = scriptItem;
    }

    /**
     * The primary action sends nothing for search results, and only the secondary action is
     * reported.
     */
    @Override
    public void onPrimaryAction() {
    }

    @Override
    public void onSecondaryAction() {
        DataReporter.getInstance().reportEventWithParams("XXDREID_TE_Search_Recommend_Add_Click", "ScriptID", ScriptInfoUtils.getScriptId(scriptItem.getScript()));
    }
}
