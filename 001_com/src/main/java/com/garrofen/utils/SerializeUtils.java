/*
 * Writes an object graph into a byte array with ObjectOutputStream, logging the error and
 * returning null on failure.
 */
package com.garrofen.utils;

import com.garrofen.utils.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Java serialization to bytes.
 */
public class SerializeUtils {

	/**
	 * The serialized form of obj (which must be Serializable), or null when it cannot be written.
	 */
	public static byte[] serialize(Object obj) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(obj);
			// Closing flushes the stream's block buffer, so the bytes are complete before
			// toByteArray is called.
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			Logger.error("SerializeUtils", e);
			return null;
		}
	}
}
