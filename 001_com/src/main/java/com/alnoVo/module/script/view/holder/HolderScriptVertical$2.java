package com.alnoVo.module.script.view.holder;

import com.alnoVo.common.widget.PluginStateListener;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.script.info.ScriptInfoUtils;

/**
 * Listener for priority-2 rows. It reads holder.scriptItem when the callback fires, so it reports
 * whichever item the holder is bound to at that moment.
 */
class HolderScriptVertical$2 implements PluginStateListener {
    final HolderScriptVertical holder;

    HolderScriptVertical$2(HolderScriptVertical holder) {
        this.holder = holder;
    }

    @Override
    public void onPrimaryAction() {
        // Both actions send the same tab add event with the same parameters, alternating between
        // key and value.
        DataReporter.getInstance().reportEventWithParams("XXDREID_TE_Tab_Add_Click", "ScriptName", ScriptInfoUtils.getScriptName(holder.scriptItem.getScript()), "ScriptID", ScriptInfoUtils.getScriptId(holder.scriptItem.getScript()), "ModuleIndex", holder.scriptItem.getModuleId(), "ModuleName", holder.scriptItem.getModuleName(), "Index", holder.scriptItem.getType(), "ModuleId", holder.scriptItem.getIndex());
    }

    @Override
    public void onSecondaryAction() {
        DataReporter.getInstance().reportEventWithParams("XXDREID_TE_Tab_Add_Click", "ScriptName", ScriptInfoUtils.getScriptName(holder.scriptItem.getScript()), "ScriptID", ScriptInfoUtils.getScriptId(holder.scriptItem.getScript()), "ModuleIndex", holder.scriptItem.getModuleId(), "ModuleName", holder.scriptItem.getModuleName(), "Index", holder.scriptItem.getType(), "ModuleId", holder.scriptItem.getIndex());
    }
}
