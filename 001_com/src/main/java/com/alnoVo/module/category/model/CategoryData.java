package com.alnoVo.module.category.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging state; starts at page 0 with hasMore true. getList is null until setList is called.
 */
public class CategoryData {

    private int page;

    private boolean hasMore;

    private ArrayList list = null;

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

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    public ArrayList getList() {
        return list;
    }

    /**
     * Stores a copy of the list; a null argument throws NullPointerException.
     */
    public void setList(List list) {
        this.list = new ArrayList(list);
    }
}
