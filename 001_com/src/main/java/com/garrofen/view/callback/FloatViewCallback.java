/*
 * One entry point for every overlay event, told apart by eventId.
 */
package com.garrofen.view.callback;

/**
 * Receives the overlay events that a floating view registered for with EventCenter (on the main
 * thread). args are the values the sender posted with the event id.
 */
public interface FloatViewCallback {
    void onEvent(int eventId, Object... args);
}
