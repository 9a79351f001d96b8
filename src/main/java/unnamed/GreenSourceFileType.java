/*
 * Describes a file type with registry number 4 whose name, display text, description and extension
 * come from a string table unpacked at class load. File-name matching accepts only paths whose
 * last component equals one table entry, and the public type name is always another fixed entry.
 * Scanners are SourceTokenizer objects: one is shared and created lazily, and createInstance
 * builds a fresh one on each call.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.nio.charset.Charset;

class GreenSourceFileType extends FileTypeBase {
	GreenSourceFileType() {
		super(4, strings[5]);
		this.displayName = strings[3];
		this.description = strings[2];
		this.shortCode = 'j';
		this.code = 'j';
		this.color = new Color(100, 235, 100);
		this.level = 3;
		this.hidden = false;
		this.visible = true;
		this.readOnly = false;
		this.extension = strings[0];
	}
	
	@Override
	public FileTypeCache sharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new SourceTokenizer();
		}
		return sharedInstance;
	}
	
	@Override
	public FileTypeScanner createInstance() {
		return new SourceTokenizer();
	}
	
	@Override
	protected String formatNameWithCharset(CharsetDefaults context, char[] data, int flags, Charset charset, String name) {
		return null;
	}
	
	@Override
	protected boolean matchesFileName(final String name) {
		// The endsWith test is a quick filter; getName then requires the whole last path component
		// to match, so a name with other characters before the entry and no separator fails.
		return (name.endsWith(strings[1]) && new File(name).getName().equals(strings[1]));
	}
	
	@Override
	protected String findPublicTypeName(CharsetDetector detector, boolean resolveAll) {
		// The detector and resolveAll are ignored, so every call returns the same table entry.
		return strings[4];
	}
	
	@Override
	protected FileTypeBase getParentType() {
		// This reads slot 4 of the registry, the same number passed to the superclass constructor.
		return FileTypeRegistry.registeredTypes[4];
	}
	
	private static FileTypeCache sharedInstance;
	
	private static final String defaultName;
	
	private static char[] toXorChars(final String encoded) {
		final char[] value = encoded.toCharArray();
		if (value.length < 2) {
			value[0] = (char) (value[0] ^ 0x6c);
		}
		return value;
	}
	
	/**
	 * Each char is XORed with key ^ mask, with the mask cycling over seven values by index % 7.
	 * For example, with key 22 at index 8 the mask is 115, and 22 ^ 115 = 101.
	 */
	private static String decryptString(int key, char[] value) {
		for (int index = 0, length = value.length; index < length; index++) {
			final int mask;
			switch (index % 7) {
				case 0: mask = 124; break;
				case 1: mask = 115; break;
				case 2: mask = 10; break;
				case 3: mask = 119; break;
				case 4: mask = 64; break;
				case 5: mask = 94; break;
				default: mask = 108; break;
			}
			value[index] = (char) (value[index] ^ (key ^ mask));
		}
		return new String(value).intern();
	}
	
	private static final String[] strings;
	
	// unpack the two blocks of length-prefixed encoded strings
	static {
		final String[] values = new String[6];
		int count = 0;
		String packed = "";
		int length = "".length();
		char chunkLength = 'D';
		int index = -1;
		// Each chunk after the first is preceded by one char giving its length, and index steps
		// past that char before the substring is taken. The second block continues filling values
		// at the current count.
		while (true) {
			index++;
			values[count++] = decryptString(22, toXorChars(packed.substring(index, index + chunkLength)));
			if ((index += chunkLength) >= length) {
				break;
			}
			chunkLength = packed.charAt(index);
		}
		packed = "";
		length = "".length();
		chunkLength = '\u0010';
		index = -1;
		while (true) {
			index++;
			values[count++] = decryptString(42, toXorChars(packed.substring(index, index + chunkLength)));
			if ((index += chunkLength) >= length) {
				break;
			}
			chunkLength = packed.charAt(index);
		}
		strings = values;
		// As a static final field, it must be assigned here, after strings is filled.
		defaultName = strings[1];
	}
}
