/*
 * Wraps one int, exposed through getValue, which starts at 0.
 */
package com.alnoVo.DanMuKu.model;

/**
 * 值容器
 */
public class ValueHolder
{
    private int value;

    public int getValue()
    {
        return value;
    }
}
