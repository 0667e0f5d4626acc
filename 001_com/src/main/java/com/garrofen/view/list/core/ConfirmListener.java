/*
 * Two callbacks, one for each answer the prompt can give.
 */
package com.garrofen.view.list.core;

/**
 * Answer of a confirm prompt.
 */
public interface ConfirmListener {
    void onConfirm();

    void onCancel();
}
