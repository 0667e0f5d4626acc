/*
 * One method with no arguments and no result, passed as event data.
 */
package com.alnoVo.DanMuKu.Main;

/**
 * A task handed to the script loading view with event 1105; the view runs it at once.
 */
public interface MessageListener {
    void onEvent();
}
