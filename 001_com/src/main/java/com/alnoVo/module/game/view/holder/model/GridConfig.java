/*
 * Describes a grid: a title, column and row counts, an untyped item list, a selected index and a
 * gravity value. All setters chain by returning this.
 */
package com.alnoVo.module.game.view.holder.model;

import java.util.ArrayList;

public class GridConfig {

    private String title;

    private int columns;

    private int rows;

    /**
     * Unlike PagedList, this list starts as null until setItems is called.
     */
    private ArrayList items;

    /**
     * -1 until setSelectedIndex is called, which lets callers tell an unset selection from index
     * 0.
     */
    private int selectedIndex = -1;

    private int gravity;

    public ArrayList getItems() {
        return items;
    }

    public GridConfig setItems(ArrayList items) {
        this.items = items;

        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public GridConfig setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public GridConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public GridConfig setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    /**
     * The column count is stored as given, so zero or negative values are not rejected here.
     */
    public GridConfig setColumns(int col) {
        this.columns = col;
        return this;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public int getColumns() {
        return this.columns;
    }

    public int getRows() {
        return rows;
    }

    public GridConfig setRows(int rows) {
        this.rows = rows;
        return this;
    }
}
