package com.app.protocol;

/**
 * Final class with no fields, methods or constructors declared.
 */
public final class ProtocolUtils {
}
