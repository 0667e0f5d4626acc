package com.garrofen.utils;

/**
 * What a shell command printed.
 */
public class CommandResult {

	/** Standard output followed by standard error; empty when the command could not run. */
	public String output = "";
}
