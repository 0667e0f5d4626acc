package com.veltevio.sdk.group.post2;

import java.util.List;

/**
 * Nothing checks these paging values. list is a raw List, so its element types are unchecked.
 */
public class Page {
	public int      index;// Index.
	public int      size;// Size.
	public int		total;// Count.
	public List     list;// List.
}
