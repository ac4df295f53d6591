/*
 * Static helpers that fill a buffer from a stream and read little-endian 16- and 32-bit integers
 * out of byte arrays.
 */
package co.kr.zaltanex.xtf.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Byte helpers for XTFParser. Numbers in an XTF file are little-endian.
 */
public class ByteUtils {

	/**
	 * Reads until len bytes are in or the stream ends, and returns how many were read.
	 */
	public static int readFully(InputStream in, byte[] b, int off, int len) throws IOException {
		int read = 0;
		// One read may return fewer bytes than asked, so this loops; a total below len means the
		// stream ended.
		while (read < len) {
			int n = in.read(b, off + read, len - read);
			if (n < 0)
				break;
			read += n;
		}
		return read;
	}

	public static short getShort(byte[] b, int off) {
		// The high byte is left signed, but the short cast keeps only 16 bits: bytes 0x34 0x12
		// give 0x1234.
		return (short) ((b[off] & 0xff) | (b[off + 1] << 8));
	}

	public static int getInt(byte[] b, int off) {
		return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8) | ((b[off + 2] & 0xff) << 16) | (b[off + 3] << 24);
	}

	public static byte[] copyOfRange(byte[] src, int from, int to) {
		byte[] dst = new byte[to - from];
		System.arraycopy(src, from, dst, 0, dst.length);
		return dst;
	}
}
