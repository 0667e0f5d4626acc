package com.alnoVo.module.category.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging state; starts at page 0 with hasMore true. getGameList is null until setGameList is called.
 */
public class CategoryData {

    private int page;

    private boolean hasMore;

    private ArrayList list = null;

    /** scrolled distance of the list, restored when the category is shown again */
    private int scrollOffset;

    public CategoryData() {
        this.hasMore = true;
        this.page = 0;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    public ArrayList getGameList() {
        return list;
    }

    /**
     * Stores a copy of the list; a null argument throws NullPointerException.
     */
    public void setGameList(List list) {
        this.list = new ArrayList(list);
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }
}
