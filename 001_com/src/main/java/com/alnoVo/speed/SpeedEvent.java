/*
 * Holds one type code in a mutable field. setType returns the event itself, so an event can be
 * created and given its type in one expression.
 */
package com.alnoVo.speed;

/**
 * Posted on the EventBus when the game speed tool changes state: 1 connected, 2 disconnected,
 * 3 speeding started (overlay hidden), 4 overlay back, 5 speed request answered.
 */
public class SpeedEvent {

    private int type;

    public int getType() {
        return type;
    }

    public SpeedEvent setType(int type) {
        this.type = type;
        return this;
    }
}
