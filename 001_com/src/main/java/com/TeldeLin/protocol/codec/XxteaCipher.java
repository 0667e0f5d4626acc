/*
 * Implements XXTEA encryption over 32-bit words with a 16-byte key. encrypt packs the message into
 * little-endian ints, appends its length as a final word and runs 6 + 52/n mixing rounds. decrypt
 * runs the same rounds backward, reads that length word and trims the output to it. Both return
 * null on bad arguments instead of throwing.
 */
package com.TeldeLin.protocol.codec;

/**
 * XXTEA加密的Java实现
 * 
 * 
 */
public class XxteaCipher {
	
	/**
	 * XXTEA加密
	 * @param inBuf－消息报文(字节数组)
	 * @param inLen－消息长度
	 * @param keyBuf－密钥(字节数组)，长度为128bit
	 * @return 加密的消息报文(字节数组)
	 */
	public static byte[] encrypt(byte[] inBuf, int inLen, byte[] keyBuf) {
		if (null == inBuf || inBuf.length <= 0 || inLen <= 0 || null == keyBuf || keyBuf.length != 16) {
			return null;
		}
		
		final int DELTA = 0x9e3779b9;
		
		int[] keyInt = null;
		int n;
		
		// Example: inLen 5 rounds up to 8 and then adds 4, so bufLen is 12, n is 3, v[2] holds 5
		// and there are 6 + 52/3 = 23 rounds.
		int bufLen = ((inLen + 3) & ~3) + 4;			// 向上取整对齐4，最后的4字节用于存放原始信息的长度。
		byte[] buf = new byte[bufLen];
		System.arraycopy(inBuf, 0, buf, 0, inLen);
		// 剩余字节补0
		for (int i = inLen; i < bufLen; i++) {
			buf[i] = 0;
		}
		int[] v = XxteaCipher.bytesToInts(buf, 0, bufLen);
		keyInt = XxteaCipher.bytesToInts(keyBuf, 0, keyBuf.length);
		
		// 整型个数
		n = bufLen >>> 2;
		// 写入最后4字节
		v[n - 1] = inLen;
		int z = v[n - 1];
		int y = v[0];
		int e;
		int q;
		int p;
		int sum;
		
		q = 6 + 52 / n;
		if (n - 1 > 0) {
			sum = 0;
			while (q-- > 0) {
				sum += DELTA;
				e = (sum >>> 2) & 3;
				for (p = 0; p < n - 1; p++) {
					y = v[p + 1];
					// Each word mixes with its left neighbour z (the last word when p is 0) and
					// its right neighbour y; p and e pick the key word.
					z = v[p] += ((z ^ keyInt[(p & 3) ^ e]) + (y ^ sum)) ^ (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)));
				}
				y = v[0];
				// After the loop p equals n - 1, so this updates the last word using the first
				// word as its right neighbour.
				z = v[p] += ((keyInt[(p & 3) ^ e] ^ z) + (y ^ sum)) ^ (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)));
			}
		} else {
			// 只有一个整型时的变换
			for (int i = 0; i < 4; i++) {
				y = ((((y & ~0xffff) >>> 16) | ((0xffff & y) << 16)) ^ DELTA) + (keyInt[i] ^ DELTA);
			}
			v[0] = y;
		}
		return XxteaCipher.intsToBytes(v, 4 * v.length);
	}
	
	/**
	 * XXTEA解密
	 * @param inBuf－消息报文(字节数组)
	 * @param inLen－消息长度，须为4的整数倍
	 * @param keyBuf－密钥(字节数组)，长度为128bit
	 * @return 解密明文
	 */
	public static byte[] decrypt(byte[] inBuf, int inLen, byte[] keyBuf) {
		if (null == inBuf || inBuf.length <= 0 || inLen <= 0 || null == keyBuf || keyBuf.length != 16 || (inLen & 3) != 0) {
			return null;
		}
		
		final int DELTA = 0x9e3779b9;
		
		int[] keyInt = null;
		int[] v = null;
		int n;
		byte[] res = null;
		
		v = XxteaCipher.bytesToInts(inBuf, 0, inLen);
		keyInt = XxteaCipher.bytesToInts(keyBuf, 0, keyBuf.length);
		n = inLen >>> 2;
		
		int z;
		int y;
		int e;
		int p;
		int sum;
		
		y = v[0];
		
		// sum starts at rounds times DELTA, wrapping on int overflow, and returns to 0 after
		// exactly that many subtractions, which ends the loop.
		sum = (6 + 52 / n) * DELTA;
		if (n - 1 > 0) {
			while (sum != 0) {
				e = (sum >>> 2) & 3;
				for (p = n - 1; p > 0; p--) {
					z = v[p - 1];
					y = v[p] -= ((y ^ sum) + (z ^ keyInt[(p & 3) ^ e])) ^ (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)));
				}
				z = v[n - 1];
				y = v[0] -= ((keyInt[(p & 3) ^ e] ^ z) + (y ^ sum)) ^ (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)));
				sum -= DELTA;
			}
		} else {
			// 只有一个整型时的逆变换
			for (int i = 3; i >= 0; i--) {
				int t = y - (keyInt[i] ^ DELTA);
				// 0x79b99e37 is DELTA with its 16-bit halves swapped, so swapping after this XOR
				// undoes encrypt's swap-then-XOR, with the key words taken in reverse order.
				y = (((t & ~0xffff) >>> 16) | ((0xffff & t) << 16)) ^ 0x79b99e37;
			}
			v[0] = y;
		}
		
		// 最后一个整型存放原始消息长度
		int outLen = v[n - 1];
		// A length word outside 0..inLen, which a wrong key or corrupt data can produce, returns
		// null instead of an oversized copy.
		if (outLen < 0 || outLen > inLen) {
			return null;
		}
		res = XxteaCipher.intsToBytes(v, outLen);
		return res;
	}
	
	/**
	 * 字节数组转换整型数组
	 * @param buf－字节数组
	 * @param offset－开始转换的偏移量
	 * @param len－需要转换的长度。如果buf长度不是4字节的整数倍，则最高位字节补0
	 * @return－返回整型数组，如果buf为空，则返回值为null
	 */
	private static int[] bytesToInts(byte[] buf, int offset, int len) {
		if (null == buf || offset < 0 || len <= 0 || offset + len > buf.length) {
			return null;
		}
		
		// 将字节数组转换成整型数组，4字节对齐。
		int[] res = new int[((len + 3) & ~3) >>> 2];
		for (int p = 0; p < len; p++) {
			// Little-endian: byte p goes to bits 8*(p mod 4) of word p/4, so the bytes 01 02
			// become 0x0201.
			res[p >>> 2] |= (buf[p + offset] & 0xFF) << ((p & 3) << 3);
		}
		return res;
	}
	
	/**
	 * 整型数组转换为字节数组
	 * @param vect－整型数组
	 * @param n－长度
	 * @return－字节数组
	 */
	private static byte[] intsToBytes(int[] vect, int n) {
		int vn = vect.length << 2;
		int vi;
		byte[] buf = new byte[n];
		
		// 将整型数组转换成字节数组
		for (vi = 0; vi < vn && vi < n; vi++) {
			int i = vi >>> 2;
			int j = ((byte) vi & 3) << 3;
			buf[vi] = (byte) ((vect[i] >>> j) + 256);
		}
		// 剩余字节用0填充。
		for (; vi < n; vi++) {
			buf[vi] = 0;
		}
		return buf;
	}
}
