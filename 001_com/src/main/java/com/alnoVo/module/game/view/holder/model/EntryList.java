/*
 * Pairs an integer type code with an untyped list of items; XXEntryView casts each item to
 * EntryInfo and reports clicks only when the type is 1.
 */
package com.alnoVo.module.game.view.holder.model;

import java.util.ArrayList;

public class EntryList {

    private int type;

    /**
     * Starts as an empty list, so getItems never returns null unless setItems is passed null.
     */
    private ArrayList items = new ArrayList();

    public int getType() {
        return type;
    }

    public EntryList setType(int type) {
        this.type = type;
        return this;
    }

    public ArrayList getItems() {
        return items;
    }

    public EntryList setItems(ArrayList items) {
        this.items = items;
        return this;
    }
}
