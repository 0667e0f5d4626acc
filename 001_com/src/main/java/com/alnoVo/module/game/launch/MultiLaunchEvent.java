/*
 * Immutable package and event type, plus an optional message, priority and progress set through
 * chained setters; unset values stay null or 0. GameSettings posts STARTED with the clone name and
 * READY with not built after a request, and READY with no message after a delete. Subscribers
 * compare getEventType with these constants.
 */
package com.alnoVo.module.game.launch;

/**
 * EventBus event about a clone: 2003 building started (message), 2008 package ready to install
 * (priority), 2010 progress, 2011 back to ready (finished, failed or deleted).
 */
public class MultiLaunchEvent {
    public static final int TYPE_STARTED = 2003;
    public static final int TYPE_WAIT_INSTALL = 2008;
    public static final int TYPE_PROGRESS = 2010;
    public static final int TYPE_READY = 2011;

    private final String packageName;
    private final int eventType;
    private String message;
    private int priority;
    private int progress;

    public MultiLaunchEvent(String packageName, int eventType) {
        this.packageName = packageName;
        this.eventType = eventType;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getEventType() {
        return eventType;
    }

    public String getMessage() {
        return message;
    }

    public MultiLaunchEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public MultiLaunchEvent setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public MultiLaunchEvent setProgress(int progress) {
        this.progress = progress;
        return this;
    }
}
