/*
 * Serializable pair of an integer code and a raw byte payload.
 */
package com.alnoVo.Model;

import java.io.Serializable;

public class BinaryBlob implements Serializable {

	
	public int code;
	
	public byte[] data;
}
