package unnamed;

import java.awt.Color;
import java.io.File;
import java.nio.charset.Charset;
import java.util.EnumSet;

class GreenJavaFileType extends FileTypeBase {
	GreenJavaFileType() {
		super(3, strings[0]);
		this.displayName = strings[2];
		this.description = strings[1];
		this.shortCode = 'J';
		this.code = 'J';
		this.color = new Color(110, 235, 110);
		this.extension = strings[3];
		this.level = 3;
		this.visible = true;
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
	protected FormatterBase createFormatter() {
		return ArchiveFormatter.sharedInstance();
	}
	
	@Override
	protected String formatName(CharsetDefaults context, char[] data, int flags, String name) {
		return null;
	}
	
	@Override
	protected String formatNameWithCharset(CharsetDefaults context, char[] data, int flags, Charset charset, String name) {
		return null;
	}
	
	@Override
	protected boolean isBinary() {
		return true;
	}
	
	@Override
	protected boolean isTextual() {
		return true;
	}
	
	@Override
	protected boolean isCompressed() {
		return true;
	}
	
	@Override
	protected boolean isArchive() {
		return true;
	}
	
	@Override
	protected boolean isExecutable() {
		return true;
	}
	
	@Override
	protected ScopeFactory createScanner() {
		return DefaultScopeFactory.getInstance();
	}
	
	@Override
	protected String findPublicTypeName(CharsetDetector detector, boolean resolveAll) {
		final EnumSet<ParserOption> parsingOptions = EnumSet.noneOf(ParserOption.class);
		final CharsetDefaults context = detector.getContext();
		final PackageInfo packageInfo = detector.getPackageInfo();
		final File file = detector.getFile();
		final String path = file == null ? strings[4] : file.getAbsolutePath(), fileName = file == null ? null : file.getName();
		final ClassInfo classInfo = FileUtils.parseClassInfo(context, packageInfo.rootPath, packageInfo.packageName, path, fileName, parsingOptions);
		
		String publicSymbol = null;
		String fallbackSymbol = null;
		
		// check public type at primary
		for (int index = 0; index < classInfo.getPrimary().size(); index++) {
			final SymbolRef symbolRef = classInfo.getPrimary().get(index);
			if (symbolRef.getFlags().contains(Modifier.PUBLIC)) {
				publicSymbol = symbolRef.getName();
				break;
			}
			if (resolveAll && fallbackSymbol == null) {
				fallbackSymbol = symbolRef.getName();
			}
		}
		if (publicSymbol == null) {
			// check public type at secondary
			for (int index = 0; index < classInfo.getSecondary().size(); index++) {
				final SymbolRef symbolRef = classInfo.getSecondary().get(index);
				if (symbolRef.getFlags().contains(Modifier.PUBLIC)) {
					publicSymbol = symbolRef.getName();
					break;
				}
				if (resolveAll && fallbackSymbol == null) {
					fallbackSymbol = symbolRef.getName();
				}
			}
		}
		if (publicSymbol == null) {
			publicSymbol = fallbackSymbol;
		}
		if (publicSymbol != null) {
			return publicSymbol + strings[5];
		}
		return null;
	}
	
	private static FileTypeCache sharedInstance;
	
	private static ScopeFactory reader;
	
	private static char[] toXorChars(final String encoded) {
		final char[] value = encoded.toCharArray();
		if (value.length < 2) {
			value[0] = (char) (value[0] ^ 0x23);
		}
		return value;
	}
	
	private static String decryptString(int key, char[] value) {
		for (int index = 0, length = value.length; index < length; index++) {
			final int mask;
			switch (index % 7) {
				case 0: mask = 30; break;
				case 1: mask = 3; break;
				case 2: mask = 82; break;
				case 3: mask = 60; break;
				case 4: mask = 18; break;
				case 5: mask = 123; break;
				default: mask = 35; break;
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
		char chunkLength = '\u0004';
		int index = -1;
		while (true) {
			index++;
			values[count++] = decryptString(121, toXorChars(packed.substring(index, index + chunkLength)));
			if ((index += chunkLength) >= length) {
				break;
			}
			chunkLength = packed.charAt(index);
		}
		packed = "";
		length = "".length();
		chunkLength = '\u0006';
		index = -1;
		while (true) {
			index++;
			values[count++] = decryptString(47, toXorChars(packed.substring(index, index + chunkLength)));
			if ((index += chunkLength) >= length) {
				break;
			}
			chunkLength = packed.charAt(index);
		}
		strings = values;
	}
}
