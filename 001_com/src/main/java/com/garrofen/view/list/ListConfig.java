/*
 * Holds five resource ids for a list page, set one at a time through setters and read back by
 * getters with no checks. An id that was never set reads as 0, the default of an int field, so
 * callers must set every id they later inflate or look up.
 */
package com.garrofen.view.list;

/**
 * Layout of a list page: the layout to inflate, the ids of its PullListView and state view inside
 * it, and the footer texts for "no more" and for a network error while loading more.
 */
public class ListConfig {
    private int layoutId;
    private int listViewId;
    private int stateViewId;
    private int noMoreTextId;
    private int netErrorTextId;

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setListViewId(int listViewId) {
        this.listViewId = listViewId;
    }

    public void setStateViewId(int stateViewId) {
        this.stateViewId = stateViewId;
    }

    public void setNoMoreTextId(int noMoreTextId) {
        this.noMoreTextId = noMoreTextId;
    }

    public void setNetErrorTextId(int netErrorTextId) {
        this.netErrorTextId = netErrorTextId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getListViewId() {
        return listViewId;
    }

    public int getStateViewId() {
        return stateViewId;
    }

    public int getNoMoreTextId() {
        return noMoreTextId;
    }

    public int getNetErrorTextId() {
        return netErrorTextId;
    }
}
