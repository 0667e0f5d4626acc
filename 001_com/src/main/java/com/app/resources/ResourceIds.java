/*
 * Declares an empty public final class with no declared members.
 */
package com.app.resources;

public final class ResourceIds {
}
