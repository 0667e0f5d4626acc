/*
 * Empty class with no fields and only a no-argument constructor.
 */
package com.veltevio.sdk.group.post2;

public class Placeholder{

    public Placeholder(){
    }
}
