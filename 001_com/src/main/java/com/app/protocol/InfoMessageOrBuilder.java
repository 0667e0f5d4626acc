package com.app.protocol;

public abstract interface InfoMessageOrBuilder
        extends com.c.a.z {
}
