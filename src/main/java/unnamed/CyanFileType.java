package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class CyanFileType extends FileTypeBase {
	CyanFileType() {
		super(0, strings[2]);
		this.displayName = strings[0];
		this.description = strings[1];
		this.shortCode = 'A';
		this.code = 'A';
		this.color = new Color(110, 235, 235);
		this.searchable = true;
		this.level = 3;
		this.visible = true;
	}
	
	@Override
	public FileTypeCache sharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new DefaultFileType();
		}
		return sharedInstance;
	}
	
	@Override
	public FileTypeScanner createInstance() {
		return new DefaultFileType();
	}
	
	@Override
	protected FormatterBase createFormatter() {
		return FormatterFactory.createInstance();
	}
	
	@Override
	protected String formatName(CharsetDefaults context, char[] data, int flags, String name) {
		return FormatterFactory.formatName(context, data, flags, name);
	}
	
	@Override
	protected String formatNameWithCharset(CharsetDefaults context, char[] data, int flags, Charset charset, String name) {
		return FormatterFactory.formatNameDefault(context, data, flags, name);
	}
	
	@Override
	protected boolean isBinary() {
		return true;
	}
	
	private static FileTypeCache sharedInstance;
	
	private static char[] toXorChars(final String encoded) {
		final char[] value = encoded.toCharArray();
		if (value.length < 2) {
			value[0] = (char) (value[0] ^ 0x25);
		}
		return value;
	}
	
	private static String decryptString(int key, char[] value) {
		for (int index = 0, length = value.length; index < length; index++) {
			final int mask;
			switch (index % 7) {
				case 0: mask = 80; break;
				case 1: mask = 62; break;
				case 2: mask = 18; break;
				case 3: mask = 26; break;
				case 4: mask = 72; break;
				case 5: mask = 44; break;
				default: mask = 37; break;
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
		char chunkLength = '\u0002';
		int index = -1;
		while (true) {
			index++;
			values[count++] = decryptString(33, toXorChars(packed.substring(index, index + chunkLength)));
			if ((index += chunkLength) >= length) {
				break;
			}
			chunkLength = packed.charAt(index);
		}
		strings = values;
	}
}
