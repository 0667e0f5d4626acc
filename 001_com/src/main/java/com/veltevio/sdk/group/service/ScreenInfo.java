/*
 * Mutable screen size and the density that DisplayUtil.toPixels multiplies dp by.
 */
package com.veltevio.sdk.group.service;

public class ScreenInfo {
    public int width;
    public int height;
    public float density;
}
