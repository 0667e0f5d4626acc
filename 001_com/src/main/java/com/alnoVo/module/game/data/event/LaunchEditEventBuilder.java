/*
 * Keeps the list it is given, not a copy; setGames turns null into an empty list so getGames never
 * returns null, and it returns this for chaining.
 */
package com.alnoVo.module.game.data.event;

import java.util.ArrayList;

/**
 * EventBus event: the quick launch editor changed the pinned games.
 */
public class LaunchEditEventBuilder {
    private ArrayList games = new ArrayList();

    public LaunchEditEventBuilder setGames(ArrayList games) {
        this.games = games == null ? new ArrayList() : games;
        return this;
    }

    public ArrayList getGames() {
        return games;
    }
}
