/*
 * Holds one list row's ScriptItem plus the analytics context the vertical holder reports with:
 * module index, id and name, row index, a click type and a flag. Every setter returns this, so a
 * row can be built in one chained expression.
 */
package com.alnoVo.module.script.view.holder.model;

import com.app.protocol.ScriptItem;

public class ScriptClickInfo {
    private boolean flagged;
    private int index;
    /**
     * Defaults to -1, which the holder treats as not type 0, so no click is reported until a
     * caller sets 0. The other ints default to 0 and flagged to false.
     */
    private int type = -1;
    private int moduleIndex;
    private int moduleId;
    private String moduleName;
    private ScriptItem script;

    public boolean isFlagged() {
        return flagged;
    }

    public ScriptClickInfo setFlagged(boolean flagged) {
        this.flagged = flagged;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public ScriptClickInfo setIndex(int index) {
        this.index = index;
        return this;
    }

    public ScriptClickInfo setModuleIndex(int index) {
        this.moduleIndex = index;
        return this;
    }

    public int getModuleIndex() {
        return moduleIndex;
    }

    public ScriptClickInfo setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public ScriptClickInfo setModuleId(int moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public ScriptClickInfo setModuleName(String moduleName) {
        this.moduleName = moduleName;
        return this;
    }

    public ScriptItem getScript() {
        return script;
    }

    public ScriptClickInfo setScript(ScriptItem script) {
        this.script = script;
        return this;
    }
}
