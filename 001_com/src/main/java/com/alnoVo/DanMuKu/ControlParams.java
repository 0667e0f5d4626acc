/*
 * A mutable message that carries only a type code. setType returns this so a caller can build and
 * send it in one expression, and FloatViewSender ignores types it does not know.
 */
package com.alnoVo.DanMuKu;

/**
 * A control message for the in-game overlay (FloatViewSender). type 1001: a page of the app was
 * opened over the game from the overlay.
 */
public class ControlParams {

    private int type;

    public int getType() {
        return type;
    }

    public ControlParams setType(int type) {
        this.type = type;
        return this;
    }
}
