/*
 * Holds an item list and a footer list, a selected index and an item limit.
 */
package com.alnoVo.module.game.view.holder.model;

import java.util.ArrayList;

public class PagedList {

    /**
     * Both lists start empty rather than null.
     */
    private ArrayList items = new ArrayList();

    private ArrayList footers = new ArrayList();

    private int selectedIndex = -1;

    /**
     * The limit starts at 1000 until setLimit changes it.
     */
    private int limit = 1000;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public PagedList setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    public ArrayList getItems() {
        return items;
    }

    public PagedList setItems(ArrayList items) {
        this.items = items;
        return this;
    }

    public ArrayList getFooters() {
        return footers;
    }

    /**
     * setFooters and setLimit return void, so unlike the other setters they cannot be chained.
     */
    public void setFooters(ArrayList footers) {
        this.footers = footers;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
