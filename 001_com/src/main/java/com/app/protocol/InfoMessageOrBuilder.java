/*
 * Marker interface that InfoMessage implements; it declares no members of its own.
 */
package com.app.protocol;

public abstract interface InfoMessageOrBuilder
        extends com.google.protobuf.MessageLiteOrBuilder {
}
