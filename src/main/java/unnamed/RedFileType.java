package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class RedFileType extends FileTypeBase {
	RedFileType() {
		super(2, strings[0]);
		this.prefixed = true;
		this.editable = true;
		this.displayName = strings[2];
		this.description = strings[1];
		this.shortCode = '+';
		this.code = 'C';
		this.color = new Color(225, 90, 90);
		this.level = 3;
		this.visible = true;
	}
	
	@Override
	public FileTypeCache sharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new ClassFileType(null);
		}
		return sharedInstance;
	}
	
	@Override
	public FileTypeScanner createInstance() {
		return new ClassFileType(null);
	}
	
	@Override
	protected String formatNameWithCharset(CharsetDefaults context, char[] data, int flags, Charset charset, String name) {
		return ClassFormatter.formatNameWithCharset(context, data, flags, charset, name);
	}
	
	private static FileTypeCache sharedInstance;
	
	private static ScopeFactory reader;
	
	private static char[] toXorChars(final String encoded) {
		final char[] value = encoded.toCharArray();
		if (value.length < 2) {
			value[0] = (char) (value[0] ^ 0x21);
		}
		return value;
	}
	
	private static String decryptString(int key, char[] value) {
		for (int index = 0, length = value.length; index < length; index++) {
			final int mask;
			switch (index % 7) {
				case 0: mask = 85; break;
				case 1: mask = 12; break;
				case 2: mask = 79; break;
				case 3: mask = 19; break;
				case 4: mask = 69; break;
				case 5: mask = 51; break;
				default: mask = 33; break;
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
		char chunkLength = '\u0003';
		int index = -1;
		while (true) {
			index++;
			values[count++] = decryptString(90, toXorChars(packed.substring(index, index + chunkLength)));
			if ((index += chunkLength) >= length) {
				break;
			}
			chunkLength = packed.charAt(index);
		}
		strings = values;
	}
}
