/*
 * Marker interface with no methods; implementing it only tags a type.
 */
package com.alnoVo.Widget;

public interface PluginItemMarker {
}
