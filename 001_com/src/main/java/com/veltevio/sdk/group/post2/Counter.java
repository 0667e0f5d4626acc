/*
 * Mutable box holding one int value that callers can share.
 */
package com.veltevio.sdk.group.post2;

public class Counter{
	public int value;
}
