package com.alnoVo.module.game.view.widget;

import com.alnoVo.common.widget.PluginStateListener;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.script.info.ScriptInfoUtils;

/**
 * Reports download-button actions for a script cell. It reads the outer item's fields at action
 * time.
 */
class FenbeVikHorizonItem$1 implements PluginStateListener {
    final FenbeVikHorizonItem outerItem;

    FenbeVikHorizonItem$1(FenbeVikHorizonItem fenbeVikHorizonItem) {
        outerItem = fenbeVikHorizonItem;
    }

    @Override
    public void onPrimaryAction() {
        // Both primary and secondary actions send the same Add_Click event, and only for module
        // type 2.
        if (outerItem.moduleHolder.getType() == 2) {
            DataReporter.getInstance().reportEventWithParams("XXDREID_TE_Tab_Add_Click",
                    "ScriptName", ScriptInfoUtils.getName(outerItem.scriptItem),
                    "ScriptID", ScriptInfoUtils.getVersionCode(outerItem.scriptItem),
                    "ModuleIndex", outerItem.moduleHolder.getModuleId(),
                    "ModuleName", outerItem.moduleHolder.getModuleName(),
                    "Index", outerItem.position,
                    "ModuleId", outerItem.moduleHolder.getIndex()
            );

        }
    }

    /**
     * Kept identical to onPrimaryAction so either action is counted the same way.
     */
    @Override
    public void onSecondaryAction() {
        if (outerItem.moduleHolder.getType() == 2) {
            DataReporter.getInstance().reportEventWithParams("XXDREID_TE_Tab_Add_Click",
                    "ScriptName", ScriptInfoUtils.getName(outerItem.scriptItem),
                    "ScriptID", ScriptInfoUtils.getVersionCode(outerItem.scriptItem),
                    "ModuleIndex", outerItem.moduleHolder.getModuleId(),
                    "ModuleName", outerItem.moduleHolder.getModuleName(),
                    "Index", outerItem.position,
                    "ModuleId", outerItem.moduleHolder.getIndex()
            );

        }
    }
}
