package com.app.protocol;

public abstract interface FileTaskOrBuilder
        extends com.c.a.z {
}
