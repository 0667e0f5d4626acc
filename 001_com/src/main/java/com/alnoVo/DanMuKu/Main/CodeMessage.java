/*
 * A plain mutable holder of two public values passed between overlay views; neither field is
 * checked.
 */
package com.alnoVo.DanMuKu.Main;

/**
 * Parameters of the overlay's plugin detail page (view 1611): the plugin's id (code) and its
 * name or version (text), as PluginRequests.sendPluginByName takes them.
 */
public class CodeMessage {
    public int code;
    public String text;
}
