package com.garrofen;

/**
 * Empty final class with no members.
 */
public final class Placeholder {
	
}
