/*
 * Describes a file type with registry number 11, marked by '?' codes and a pink color. Its two
 * name-formatting methods ignore all their arguments and return fixed table entries. Its three
 * strings are unpacked from one length-prefixed block at class load.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class PinkFileType extends FileTypeBase {
	/**
	 * Only the codes and color are set here; display name, level and visibility stay as the base
	 * class leaves them.
	 */
	PinkFileType() {
		super(11, strings[2]);
		this.shortCode = '?';
		this.code = '?';
		this.color = new Color(235, 175, 175);
	}
	
	@Override
	protected String formatName(CharsetDefaults context, char[] data, int flags, String name) {
		return strings[1];
	}
	
	@Override
	protected String formatNameWithCharset(CharsetDefaults context, char[] data, int flags, Charset charset, String name) {
		return strings[0];
	}
	
	private static char[] toXorChars(final String encoded) {
		final char[] value = encoded.toCharArray();
		if (value.length < 2) {
			value[0] = (char) (value[0] ^ 0x61);
		}
		return value;
	}
	
	private static String decryptString(int key, char[] value) {
		for (int index = 0, length = value.length; index < length; index++) {
			final int mask;
			switch (index % 7) {
				case 0: mask = 71; break;
				case 1: mask = 108; break;
				case 2: mask = 111; break;
				case 3: mask = 58; break;
				case 4: mask = 11; break;
				case 5: mask = 51; break;
				default: mask = 97; break;
			}
			value[index] = (char) (value[index] ^ (key ^ mask));
		}
		return new String(value).intern();
	}
	
	private static final String[] strings;
	
	// unpack the length-prefixed encoded strings
	static {
		final String[] values = new String[3];
		int count = 0;
		final String packed = "";
		final int length = "".length();
		// The first chunk's length is the char ':' (58). With key 1, the mask at index 0 is 71 ^ 1
		// = 70.
		char chunkLength = ':';
		int index = -1;
		while (true) {
			index++;
			values[count++] = decryptString(1, toXorChars(packed.substring(index, index + chunkLength)));
			if ((index += chunkLength) >= length) {
				break;
			}
			chunkLength = packed.charAt(index);
		}
		strings = values;
	}
}
