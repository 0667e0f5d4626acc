/*
 * Marker interface that FileTask implements; it adds nothing to MessageLiteOrBuilder.
 */
package com.app.protocol;

public abstract interface FileTaskOrBuilder
        extends com.google.protobuf.MessageLiteOrBuilder {
}
