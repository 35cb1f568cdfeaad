/*
 * Converts between Java strings and C-style byte buffers for the native OCR code. terminate
 * encodes in the given charset into an array one byte longer, so its last byte stays zero as a
 * closing NUL. convertGbkToUnicode reverses this by decoding only the bytes before the first zero.
 */
package com.fenvatia.cc.smart.eye.controler;

import java.nio.charset.Charset;

/**
 * Turns Java strings into the NUL-terminated byte buffers that the OCR libraries take, and their
 * GBK answers back into strings.
 */
public class StringManager {
	private static final Charset GBK = Charset.forName("GBK");
	/**
	 * Both charsets are looked up once, when the class loads.
	 */
	private static final Charset ASCII = Charset.forName("US-ASCII");

	/** The text as ASCII bytes with a closing NUL; null for null. */
	public static byte[] convertUnicodeToAscii(String s) {
		return terminate(s, ASCII);
	}

	/** The text as GBK bytes with a closing NUL; null for null. */
	public static byte[] convertUnicodeToGbk(String s) {
		return terminate(s, GBK);
	}

	/** The GBK text of the buffer up to its first NUL (or its end). */
	public static String convertGbkToUnicode(byte[] b) {
		if (b == null) {
			return "";
		}
		int len = 0;
		// Example: {'a','b',0,'c'} gives "ab"; a buffer with no zero byte is decoded whole.
		while (len < b.length && b[len] != 0) {
			len++;
		}
		return new String(b, 0, len, GBK);
	}

	private static byte[] terminate(String s, Charset charset) {
		if (s == null) {
			return null;
		}
		byte[] text = s.getBytes(charset);
		// New Java arrays are zero-filled, so the extra last byte is the NUL without being
		// written.
		byte[] out = new byte[text.length + 1];
		System.arraycopy(text, 0, out, 0, text.length);
		return out;
	}
}
