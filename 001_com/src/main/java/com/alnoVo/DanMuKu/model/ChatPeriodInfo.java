/*
 * A plain holder filled through setters and read through getters. It does no checks, so each value
 * is whatever the reply parser stored, and 0 until set.
 */
package com.alnoVo.DanMuKu.model;

/**
 * Chat period reply (cmd 1055 sub 1): the period id, its length and the message limit in it.
 */
public class ChatPeriodInfo {
    private int id;
    private int period;
    private int maxCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
