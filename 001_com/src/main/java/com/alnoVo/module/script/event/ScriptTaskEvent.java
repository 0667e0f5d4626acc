/*
 * Carries a task type and a script id. Each setter returns the event, so both fields can be set in
 * one chained expression.
 */
package com.alnoVo.module.script.event;

/**
 * EventBus event of a script or plugin task. type: 1 plugin installed, 3 script added,
 * 4 plugin uninstalled, 5 script removed.
 */
public class ScriptTaskEvent {

    private int type;
    private int scriptId;

    public ScriptTaskEvent setType(int type) {
        this.type = type;
        return this;
    }

    public ScriptTaskEvent setScriptId(int scriptId) {
        this.scriptId = scriptId;
        return this;
    }

    public int getType() {
        return type;
    }

    public int getScriptId() {
        return scriptId;
    }
}
