/*
 * A mutable bag of public settings read by other code; every flag defaults to false and nothing
 * here validates the combination.
 */
package com.veltevio.sdk.group.config;

import com.veltevio.sdk.group.service.ImageLoader2;
import com.veltevio.sdk.group.service.UiProvider;
import com.veltevio.sdk.group.service.UserService;
import com.garrofen.floatwindow.FloatManager;

public class RequestParams {
    public String url;
    public String path;
    /**
     * The field names do not match their types: requestHandler holds a FloatManager, imageCallback
     * an ImageLoader2, textCallback a UserService and loadListener a UiProvider.
     */
    public FloatManager requestHandler;
    public ImageLoader2 imageCallback;
    public UserService textCallback;
    public UiProvider loadListener;
    public boolean cacheEnabled = false;
    public boolean forceRefresh = false;
    /** Embedded in an app rather than over a game: in-app windows, and request URLs get urlSuffix plus the group's url key. */
    public boolean useCustomUrl = false;
    public String urlSuffix;
    /** The host handles phone binding itself: no "bind your phone" prompt on server code 1013. */
    public boolean disablePhoneBind = false;
    /** The host offers more than one group. */
    public boolean multiGroupEnabled = false;
    /** With multiGroupEnabled, the group title shows a switch link. */
    public boolean groupSwitchEnabled = false;
}
