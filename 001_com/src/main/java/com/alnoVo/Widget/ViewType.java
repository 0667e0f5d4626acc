/*
 * Enumerates two view kinds, VT_SCRIPT and VT_PLUGIN.
 */
package com.alnoVo.Widget;

public enum ViewType {
    VT_SCRIPT,
    VT_PLUGIN;
}
