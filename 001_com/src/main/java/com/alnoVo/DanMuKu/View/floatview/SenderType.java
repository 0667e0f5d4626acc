/*
 * self gets the framed, user-coloured style in DanMuView. other is the sender that the shield pref
 * can hide.
 */
package com.alnoVo.DanMuKu.View.floatview;

/**
 * Who sent a bullet comment shown by DanMuView: the user of this device or someone else.
 */
public enum SenderType {
    self,
    other
}
