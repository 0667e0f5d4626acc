/*
 * Holds an enabled flag, an untyped item list and a selected index for a selection.
 */
package com.alnoVo.module.game.view.holder.model;

import java.util.ArrayList;

public class SelectionState {

    private boolean enabled;

    /**
     * The list stays null until setItems is called.
     */
    private ArrayList items;

    /**
     * Starts at -1 until a selection is set.
     */
    private int selectedIndex = -1;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Setters return this so calls chain.
     */
    public SelectionState setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public SelectionState setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    public ArrayList getItems() {
        return items;
    }

    public SelectionState setItems(ArrayList items) {
        this.items = items;
        return this;
    }

}
