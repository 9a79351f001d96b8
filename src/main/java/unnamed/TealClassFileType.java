package unnamed;

import java.awt.Color;

class TealClassFileType extends FileTypeBase {
	TealClassFileType() {
		super(5, strings[3]);
		this.displayName = strings[0];
		this.description = strings[2];
		this.shortCode = 'K';
		this.code = 'K';
		this.color = new Color(110, 175, 155);
		this.extension = strings[1];
		this.level = 3;
		this.visible = true;
	}
	
	@Override
	public FileTypeCache sharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new Lexer();
		}
		return sharedInstance;
	}
	
	@Override
	public FileTypeScanner createInstance() {
		return new Lexer();
	}
	
	@Override
	protected boolean isArchive() {
		return true;
	}
	
	@Override
	protected ScopeFactory createScanner() {
		return ScopeFactory2.getInstance();
	}
	
	@Override
	protected FileTypeBase getLinkedType() {
		return FileTypeRegistry.registeredTypes[3];
	}
	
	private static FileTypeCache sharedInstance;
	
	private static char[] toXorChars(final String encoded) {
		final char[] value = encoded.toCharArray();
		if (value.length < 2) {
			value[0] = (char) (value[0] ^ 0xf);
		}
		return value;
	}
	
	private static String decryptString(int key, char[] value) {
		for (int index = 0, length = value.length; index < length; index++) {
			final int mask;
			switch (index % 7) {
				case 0: mask = 20; break;
				case 1: mask = 35; break;
				case 2: mask = 26; break;
				case 3: mask = 94; break;
				case 4: mask = 49; break;
				case 5: mask = 36; break;
				default: mask = 15; break;
			}
			value[index] = (char) (value[index] ^ (key ^ mask));
		}
		return new String(value).intern();
	}
	
	private static final String[] strings;
	
	// unpack the two blocks of length-prefixed encoded strings
	static {
		final String[] values = new String[4];
		int count = 0;
		String packed = "";
		int length = "".length();
		char chunkLength = '\u0002';
		int index = -1;
		while (true) {
			index++;
			values[count++] = decryptString(104, toXorChars(packed.substring(index, index + chunkLength)));
			if ((index += chunkLength) >= length) {
				break;
			}
			chunkLength = packed.charAt(index);
		}
		packed = "";
		length = "".length();
		chunkLength = '\u0003';
		index = -1;
		while (true) {
			index++;
			values[count++] = decryptString(6, toXorChars(packed.substring(index, index + chunkLength)));
			if ((index += chunkLength) >= length) {
				break;
			}
			chunkLength = packed.charAt(index);
		}
		strings = values;
	}
}
