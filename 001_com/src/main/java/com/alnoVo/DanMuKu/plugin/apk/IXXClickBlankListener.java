/*
 * A single-method callback interface that a plugin's view calls on a tap outside its content.
 */
package com.alnoVo.DanMuKu.plugin.apk;

/**
 * Told by a plugin's view when the blank area around it is tapped.
 */
public interface IXXClickBlankListener {

    void onClickBlank();
}
