/*
 * Carries a ScriptItem with its module id and name, index, type, priority and description, plus
 * visible, selected and enabled flags. Each setter stores its value and returns this so calls
 * chain. The getters return the fields as stored.
 */
package com.alnoVo.module.script.view.holder.model;

import com.app.protocol.ScriptItem;

public class ScriptDetailInfo {
    /**
     * The ints start at -1 rather than 0, and moduleName at an empty string. Description and
     * script stay null until set.
     */
    private int index = -1;
    private int moduleId = -1;
    private int type = -1;
    private int priority = -1;
    private String moduleName = "";
    private String description;
    private ScriptItem script;

    /**
     * All three flags start false and change only through their setters.
     */
    private boolean visible = false;
    private boolean selected = false;
    private boolean enabled = false;

    public int getIndex() {
        return index;
    }

    public ScriptDetailInfo setIndex(int index) {
        this.index = index;
        return this;
    }

    public String getModuleName() {
        return moduleName;
    }

    public ScriptDetailInfo setModuleName(String moduleName) {
        this.moduleName = moduleName;
        return this;
    }

    public int getModuleId() {
        return moduleId;
    }

    public ScriptDetailInfo setModuleId(int moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    public int getType() {
        return type;
    }

    public ScriptDetailInfo setType(int type) {
        this.type = type;
        return this;
    }

    public ScriptItem getScript() {
        return script;
    }

    public ScriptDetailInfo setScript(ScriptItem script) {
        this.script = script;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public ScriptDetailInfo setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public ScriptDetailInfo setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ScriptDetailInfo setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public ScriptDetailInfo setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public ScriptDetailInfo setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getDescription() {
        return description;
    }
}
