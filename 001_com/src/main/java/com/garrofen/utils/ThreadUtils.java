/*
 * Wraps Thread.sleep so callers need no try block.
 */
package com.garrofen.utils;

/**
 * Sleeps without the checked exception; an interrupt ends the sleep and keeps the flag.
 */
public class ThreadUtils {

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Sets again the flag that catching cleared, so later blocking calls still see the
			// interrupt.
			Thread.currentThread().interrupt();
		}
	}
}
