/*
 * Callback told the number of selected images after each selection change.
 */
package com.veltevio.sdk.group.image;

public interface SelectionListener
{
	public void onSelectionChanged(int selectSize);
}
