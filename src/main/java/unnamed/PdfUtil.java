package unnamed;

import java.awt.Color;

public final class PdfUtil {

	private PdfUtil() {
	}

	private static final String[] labels;

	// Decodes the string table.
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int length = packed.length();
		int chunkLength = 2;
		int pos = -1;
		while (true) {
			pos++;
			decoded[count++] = decrypt(79, toChars(packed.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= length) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		labels = decoded;
	}

	/** Formats the red, green and blue components of a color, separated by spaces. */
	public static String formatColor(Color color) {
		return formatComponent(color.getRed() / 255.0)
				+ " " + formatComponent(color.getGreen() / 255.0)
				+ " " + formatComponent(color.getBlue() / 255.0)
				+ PdfUtil.labels[0];
	}

	private static String formatComponent(double d) {
		if (d >= 1.0) {
			return "";
		}
		if (d < 0.001) {
			return "";
		}
		return "" + Integer.toString((int) (1000.0 + d * 1000.0)).substring(1);
	}

	/**
	 * Wraps the given characters between parentheses. '(', ')' and '\\' are escaped with a
	 * backslash, characters below ' ' or from 128 to 255 are written as three octal digits,
	 * and a line break is inserted before a line exceeds 70 columns.
	 */
	public static StringBuilder escapePdfString(char[] data, int off, int len) {
		StringBuilder retval = new StringBuilder(len * 2);
		retval.append('(');
		int col = 0;
        for (int i = off; i < off + len; ++i) {
            char ch = data[i];
            if (col + 5 > 70) {
                retval.append(PdfUtil.labels[1]);
                col = 0;
            }
            if (ch == '(' || ch == ')' || ch == '\\') {
                retval.append('\\');
                col += 1;
            }
            if (ch < ' ' || ch >= 128 && ch <= 255) {
                retval.append("");
                retval.append(ch >> 6 & 7);
                retval.append(ch >> 3 & 7);
                retval.append(ch & 7);
                col += 4;
            } else {
                retval.append(ch);
                col += 1;
            }
        }
		retval.append(')');
		return retval;
	}

	/** Wraps the given string the same way as {@link #escapePdfString(char[], int, int)}. */
	public static StringBuilder escapePdfString(String data) {
		char[] array = data.toCharArray();
		return escapePdfString(array, 0, array.length);
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x32;
		}
		return chars;
	}

	private static String decrypt(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 52;
					break;
				case 1:
					mask = 40;
					break;
				case 2:
					mask = 87;
					break;
				case 3:
					mask = 13;
					break;
				case 4:
					mask = 44;
					break;
				case 5:
					mask = 117;
					break;
				default:
					mask = 50;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
