/*
 * Holds the display state of one game: a checked flag, a level, a position, a start and end index,
 * a label, a highlight flag and the GameInfo details. Every setter returns this, so items are
 * built by chaining. The constructor fixes the starting state; the other fields keep Java defaults
 * until set.
 */
package com.alnoVo.module.game.view.holder.model;

import com.app.protocol.GameInfo;

public class GameItem {

    private boolean checked;

    private int level;
    private int position;
    private int startIndex;
    private int endIndex;

    private String label;

    private boolean highlighted;

    private GameInfo detail;

    /**
     * The constructor leaves checked false and sets position to -1 rather than 0. Level, start and
     * end index stay 0, and label and detail stay null.
     */
    public GameItem() {
        this.checked = false;
        this.position = -1;
    }

    /**
     * The highlighted flag can be set here, but this class has no getter that reads it back.
     */
    public GameItem setHighlighted(boolean highlight) {
        this.highlighted = highlight;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public GameItem setLabel(String label) {
        this.label = label;
        return this;
    }

    public int getLevel() {
        return level;
    }

    public GameItem setLevel(int level) {
        this.level = level;
        return this;
    }

    public GameInfo getDetail() {
        return detail;
    }

    public GameItem setDetail(GameInfo detail) {
        this.detail = detail;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    public GameItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    /**
     * Start and end index are stored as given, with no check that start is not after end.
     */
    public GameItem setStartIndex(int startIndex) {
        this.startIndex = startIndex;
        return this;
    }

    public GameItem setEndIndex(int endIndex) {
        this.endIndex = endIndex;
        return this;
    }

    public GameItem setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getPosition() {
        return position;
    }

}
