/*
 * Carries a type code, an index and a Banner for one holder entry. The setters return this so
 * calls can be chained.
 */
package com.alnoVo.module.game.view.holder.model;

import com.app.protocol.Banner;

public class HolderItem {

    private int type;

    private int index;

    public int getIndex() {
        return index;
    }

    public HolderItem setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * The field is public as well as having a getter and setter, so it can be read or written
     * either way.
     */
    public Banner icon;

    public Banner getIcon() {
        return icon;
    }

    public HolderItem setIcon(Banner icon) {
        this.icon = icon;
        return this;
    }

    public HolderItem setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return this.type;
    }
}
