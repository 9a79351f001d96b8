/*
 * Describes a prefixed, editable file type with registry number 1 whose display name is one string
 * decoded once at class load. getDefaultName returns that name only when the context enables
 * option 54, and charset-aware name formatting is passed to SourceFormatter. Scanners are
 * SourceFileType objects built with a null argument: one is shared and created lazily, and
 * createInstance builds a new one on each call.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class OrangeFileType extends FileTypeBase {
	OrangeFileType() {
		super(1, "");
		this.prefixed = true;
		this.editable = true;
		this.displayName = defaultName;
		this.description = "";
		this.shortCode = 'C';
		this.code = 'c';
		this.color = new Color(235, 180, 90);
		this.level = 3;
		this.visible = true;
	}
	
	@Override
	public FileTypeCache sharedInstance() {
		// The shared scanner is created on the first call and reused after that.
		if (sharedInstance == null) {
			sharedInstance = new SourceFileType(null);
		}
		return sharedInstance;
	}
	
	@Override
	public String getDefaultName(CharsetDefaults context) {
		if (context.isEnabled(54)) {
			return displayName;
		}
		return null;
	}
	
	@Override
	public FileTypeScanner createInstance() {
		return new SourceFileType(null);
	}
	
	@Override
	protected String formatNameWithCharset(CharsetDefaults context, char[] data, int flags, Charset charset, String name) {
		return SourceFormatter.formatNameWithCharset(context, data, flags, charset, name);
	}
	
	private static FileTypeCache sharedInstance;
	
	/**
	 * This is computed during class initialization, before any constructor runs, so the
	 * constructor can copy it into displayName.
	 */
	private static final String	defaultName = decryptString(84, toXorChars(""));
	
	private static char[] toXorChars(final String encoded) {
		final char[] value = encoded.toCharArray();
		if (value.length < 2) {
			value[0] = (char) (value[0] ^ 0x15);
		}
		return value;
	}
	
	private static String decryptString(int key, char[] value) {
		for (int index = 0, length = value.length; index < length; index++) {
			final int mask;
			switch (index % 7) {
				case 0: mask = 78; break;
				case 1: mask = 42; break;
				case 2: mask = 8; break;
				case 3: mask = 84; break;
				case 4: mask = 62; break;
				case 5: mask = 72; break;
				default: mask = 21; break;
			}
			value[index] = (char) (value[index] ^ (key ^ mask));
		}
		return new String(value).intern();
	}
}
