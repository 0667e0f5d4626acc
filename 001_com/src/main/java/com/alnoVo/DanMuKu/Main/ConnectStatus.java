/*
 * A plain enum of three stop reasons, with no fields or behaviour of its own.
 */
package com.alnoVo.DanMuKu.Main;

/**
 * Why a screen recording ended: stopped by the user, the 10 minute limit, or low storage.
 */
public enum ConnectStatus {
    NORMAL,
    OUT_TIME,
    OUT_MEMORY
}
