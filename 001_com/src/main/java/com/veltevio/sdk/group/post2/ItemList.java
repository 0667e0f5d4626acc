/*
 * Holds a String array alongside a separately stored count.
 */
package com.veltevio.sdk.group.post2;

public class ItemList {
	public  String[]    items;
	public  int         count;

}
