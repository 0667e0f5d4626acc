/*
 * Carries a single int type; FILTER_CHANGED has the same value as TYPE_CHANGED, so getType cannot
 * tell the two apart.
 */
package com.alnoVo.module.game.data.event;

/**
 * EventBus event: the list of installed games (or the filter on it) changed.
 */
public class GameFilterEvent {
    public static final int TYPE_CHANGED = 1;
    public static final int FILTER_CHANGED = TYPE_CHANGED;

    private final int type;

    public GameFilterEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
