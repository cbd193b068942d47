package com.evsavel.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64 {

	/**
	 * The index of this array gives the Base64 character used to represent a
	 * particular group of six bits.
	 */
	private final static char[] ALPHABET = {'A', 'B', 'C', 'D', 'E', 'F', 'G',
			'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
			'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g',
			'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
			'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', '+', '/'};


	/**
	 * Translates the specified byte array into Base64 string. A space is
	 * inserted after every 60 output characters.
	 * 
	 * @param buf
	 *            the byte array (not null)
	 * @return the translated Base64 string (not null)
	 */
	public static String encode(byte[] buf) {
		int size = buf.length;
		// The capacity is only a starting size; the buffer grows if the output is longer.
		StringBuffer sb = new StringBuffer(buf.length * 3 / 2);
		int end = size - 3;
		int i = 0;
		int groups = 0;
		while (i <= end) {
			// Packs three bytes into 24 bits, which become four 6-bit alphabet indices; masking
			// with 0xFF stops sign extension.
			int d = ((buf[i] & 0xFF) << 16) | ((buf[i + 1] & 0xFF) << 8) | (buf[i + 2] & 0xFF);
			sb.append(ALPHABET[(d >> 18) & 0x3F]);
			sb.append(ALPHABET[(d >> 12) & 0x3F]);
			sb.append(ALPHABET[(d >> 6) & 0x3F]);
			sb.append(ALPHABET[d & 0x3F]);
			i += 3;
			// The post-increment checks the old count, so a space follows every 15th group, which
			// is 60 characters.
			if (groups++ >= 14) {
				groups = 0;
				sb.append(" ");
			}
		}
		// Two bytes left give three characters and one '='; one byte left gives two characters and
		// "==".
		if (i == size - 2) {
			int d = ((buf[i] & 0xFF) << 16) | ((buf[i + 1] & 0xFF) << 8);
			sb.append(ALPHABET[(d >> 18) & 0x3F]);
			sb.append(ALPHABET[(d >> 12) & 0x3F]);
			sb.append(ALPHABET[(d >> 6) & 0x3F]);
			sb.append("=");
		} else if (i == size - 1) {
			int d = (buf[i] & 0xFF) << 16;
			sb.append(ALPHABET[(d >> 18) & 0x3F]);
			sb.append(ALPHABET[(d >> 12) & 0x3F]);
			sb.append("==");
		}
		return sb.toString();
	}

	/**
	 * Maps a character to its 6-bit value: 'A'-'Z' 0-25, 'a'-'z' 26-51, '0'-'9' 52-61.
	 */
	private static int decodeChar(char c) {
		int ret;
		if (c >= 'A' && c <= 'Z')
			ret = c - 65;
		else
			if (c >= 'a' && c <= 'z')
				ret = c - 97 + 26;
			else
				if (c >= '0' && c <= '9')
					ret = c - 48 + 26 + 26;
				else
					switch (c) {
						case '+' :
							ret = 62;
							break;
						case '/' :
							ret = 63;
							break;
						// Padding counts as zero; decode stops before writing the bytes it stands
						// for.
						case '=' :
							ret = 0;
							break;
						default :
							// Any other character is an error, so only whitespace between groups
							// is tolerated.
							throw new RuntimeException("unexpected code: " + c);
					}

		return ret;
	}

	/**
	 * Decodes the given Base64-encoded String.
	 * 
	 * @param s
	 *            a Base64 String (not null)
	 * 
	 * @return An array containing the decoded data bytes
	 */
	public static byte[] decode(String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decode(s, bos);
		} catch (IOException e) {
			// Writes to a ByteArrayOutputStream do not fail in practice, so this path is not
			// expected to run.
			throw new RuntimeException();
		}
		byte[] result = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException e1) {
			System.err.println("Error while decoding BASE64: " + e1.toString());
		}
		return result;
	}

	/**
	 * Decodes the Base64-encoded String to the OutputStream specified.
	 * 
	 * @param s
	 *            a Base64 String (not null)
	 * @param os
	 *            the OutputStream
	 * @throws IOException
	 */
	private static void decode(String s, OutputStream os) throws IOException {
		int i = 0;

		int len = s.length();

		while (true) {
			// Skips spaces and control characters between groups, including the ones encode
			// inserts.
			while (i < len && s.charAt(i) <= ' ')
				i++;

			if (i == len)
				break;

			// Needs four characters after any whitespace; input not in whole groups of four throws
			// StringIndexOutOfBoundsException.
			int tri = (decodeChar(s.charAt(i)) << 18)
					+ (decodeChar(s.charAt(i + 1)) << 12)
					+ (decodeChar(s.charAt(i + 2)) << 6)
					+ (decodeChar(s.charAt(i + 3)));

			os.write((tri >> 16) & 255);
			// A '=' in the third position means one data byte, in the fourth means two; decoding
			// stops at the first padded group.
			if (s.charAt(i + 2) == '=')
				break;
			os.write((tri >> 8) & 255);
			if (s.charAt(i + 3) == '=')
				break;
			os.write(tri & 255);

			i += 4;
		}
	}

}
