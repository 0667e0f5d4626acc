/*
 * encrypt adds a trailing word that holds the plaintext length, runs the mixing rounds over all
 * words and returns the whole padded buffer. decrypt undoes the rounds and trims its output back
 * to that stored length. Both convert through toIntArray and toByteArray, and both return null on
 * invalid arguments instead of throwing.
 */
package com.veltevio.sdk.group.crypto;

// XXTEA-style cipher over little-endian 32-bit words with a 16-byte key
public class XxteaCipher
{
  public static byte[] encrypt(byte[] data, int length, byte[] key)
  {
    byte[] result = null;
    // Null or empty data, a non-positive length, or a key that is not exactly 16 bytes gives null;
    // a length greater than data.length makes arraycopy throw.
    if ((data != null) && (data.length > 0) && (length > 0) && (key != null) && (key.length == 16))
    {
      // pad to a multiple of 4 and reserve a trailing word for the original length
      int paddedLength = (0xFFFFFFFC & length + 3) + 4;
      // For example, length 5 rounds up to 8 and gains a 4-byte length word, giving paddedLength
      // 12 and n 3; a length of 8 likewise becomes 12.
      byte[] padded = new byte[paddedLength];
      System.arraycopy(data, 0, padded, 0, length);
      int j;
      for (j = length; j < paddedLength; j++)
      {
        padded[j] = 0;
      }
      int[] v = toIntArray(padded, 0, j);
      int[] k = toIntArray(key, 0, key.length);
      int n = j >>> 2;
      // The length replaces the last word, which is zero padding, so it is encrypted together with
      // the data.
      v[n - 1] = length;
      int z = v[n - 1];
      int y = v[0];
      // Fewer words get more rounds: n 3 gives 52/3 + 6 = 23 rounds, and n 14 gives 9.
      int rounds = 52 / n + 6;
      int last = n - 1;
      if (last > 0)
      {
        int sum = 0;
        while (rounds-- > 0)
        {
          sum -= 1640531527;
          int e = sum >>> 2 & 3;
          int p;
          for (p = 0; p < last; p++)
          {
            int next = v[p + 1];
            z = ((z ^ k[p & 3 ^ e]) + (next ^ sum) ^ (z >>> 5 ^ next << 2) + (next >>> 3 ^ z << 4)) + v[p];
            v[p] = z;
          }
          int first = v[0];
          // The final word wraps around and uses v[0] as its neighbour; p equals last here, so the
          // key index keeps the same pattern.
          z = ((k[p & 3 ^ e] ^ z) + (first ^ sum) ^ (z >>> 5 ^ first << 2) + (first >>> 3 ^ z << 4)) + v[last] & 0xFFFFFFFF;
          v[last] = z;
        }
      }
      else
      {
        for (int i = 0; i < 4; i++)
        {
          y = (((y & 0xFFFF0000) >>> 16 | (0xFFFF & y) << 16) ^ 0x9E3779B9) + (k[i] ^ 0x9E3779B9);
        }
        v[0] = y;
      }
      // Returns the whole word array as bytes, always a multiple of 4 long and including the
      // length word.
      result = toByteArray(v, v.length << 2);
    }
    return result;
  }

  public static byte[] decrypt(byte[] data, int length, byte[] key)
  {
    byte[] result = null;
    // The length must be a positive multiple of 4, because ciphertext is always made of whole
    // words.
    if ((data != null) && (data.length > 0) && (length > 0) && (key != null) && (key.length == 16) && ((length & 0x3) == 0))
    {
      int[] v = toIntArray(data, 0, length);
      int[] k = toIntArray(key, 0, key.length);
      int n = length >>> 2;
      int y = v[0];
      // Starts sum at rounds times the per-round step, the value encryption finishes on, and adds
      // the step back each round until sum reaches zero; this relies on the same word count n as
      // encryption.
      int sum = (52 / n + 6) * -1640531527;
      int last = n - 1;
      if (last > 0)
      {
        for (; sum != 0; sum = 1640531527 + sum)
        {
          int e = sum >>> 2 & 3;
          int p;
          // Undoes words from last down to 1, the reverse of encryption order, then undoes v[0]
          // using the last word as its neighbour.
          for (p = last; p > 0; p--)
          {
            int z = v[p - 1];
            int mx = (y ^ sum) + (z ^ k[p & 3 ^ e]) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
            y = v[p] - mx;
            v[p] = y;
          }
          int z = v[last];
          int mx = (k[p & 3 ^ e] ^ z) + (y ^ sum) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
          y = v[0] -= mx;
        }
      }
      else
      {
        for (int i = 3; i >= 0; i--)
        {
          int t = y - (k[i] ^ 0x9E3779B9);
          y = ((t & 0xFFFF0000) >>> 16 | (0xFFFF & t) << 16) ^ 0x79B99E37;
        }
        v[0] = y;
      }
      // the last word holds the original plaintext length
      int plainLength = v[last];
      // A recovered length outside 0 to 4*last, as from a wrong key or corrupted input, gives
      // null; for example, 12 bytes of ciphertext allow at most 8 plaintext bytes.
      if ((plainLength >= 0) && (plainLength <= (last << 2)))
        result = toByteArray(v, plainLength);
    }
    return result;
  }

  /**
   * Packs bytes into words in little-endian order, rounding up: 5 bytes give 2 words, and the
   * second holds only byte 4 in its low 8 bits; out-of-range bounds give null.
   */
  private static int[] toIntArray(byte[] bytes, int offset, int length)
  {
    int[] result = null;
    if ((bytes != null) && (offset >= 0) && (length > 0) && (offset + length <= bytes.length))
    {
      result = new int[(0xFFFFFFFC & length + 3) >>> 2];
      for (int i = 0; i < length; i++)
        result[(i >>> 2)] |= (0xFF & bytes[(i + offset)]) << ((i & 0x3) << 3);
    }
    return result;
  }

  /**
   * Unpacks words in little-endian order into length bytes and zero-fills any bytes past the word
   * array; the byte cast keeps only the low 8 bits.
   */
  private static byte[] toByteArray(int[] ints, int length)
  {
    int i = ints.length << 2;
    byte[] arrayOfByte = new byte[length];
    if (i > length)
      i = length;
    for (int j = 0; j < i; j++)
      arrayOfByte[j] = (byte)((ints[(j >>> 2)] >>> (byte)((j & 0x3) << 3)) + 256);
    for (int k = i; k < length; k++)
      arrayOfByte[k] = 0;
    return arrayOfByte;
  }
}
