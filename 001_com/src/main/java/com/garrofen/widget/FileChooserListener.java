/*
 * One callback; acceptType may be empty, and the answer goes back through
 * ChromeClientBase.receiveFile.
 */
package com.garrofen.widget;

/**
 * Asked to open a file chooser when a page's file input is tapped. The chosen file goes back to
 * the page through the web view's result call.
 */
public interface FileChooserListener {
    void onOpenChooser(String acceptType);
}
