/*
 * Nothing here checks that selectedIndex lies within items.
 */
package com.alnoVo.DanMuKu.Main;

/**
 * Argument of the overlay's options/image view (id 1403): the items (image urls) and the one shown
 * first.
 */
public class OptionsData {
    public String[] items;
    public int selectedIndex;
}
