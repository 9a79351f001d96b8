/*
 * Supplies the texts and context for an error report: system info, a title, details and a label
 * taken from the server configuration that ConfigLocator finds, a heading, a footer that varies by
 * platform, and a report built from the Java version numbers given to the constructor. Its fixed
 * texts sit in one table of fifteen strings, filled once in the static initializer from two packed
 * tables. The methods index into that table and join its entries with values read from AppContext
 * and other helpers.
 */
package unnamed;

import java.awt.Component;

class JavaVersionReporter implements ReportSource {
	final int javaMajor;
	final int javaMinor;
	final int javaIncrement;
	private static final String[] decodedStrings;

	static {
		String[] strings = new String[15];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 25;
		int pos = -1;
		int key = 17;
		boolean secondPart = false;
		// Two packed tables: chunks of the first use key 17, chunks of the second key 3
		while (true) {
			// The first chunk is chunkLength characters long and starts at index 0. The character
			// right after each chunk holds the next chunk's length, so with 25 that length sits at
			// index 25 and the next chunk begins at 26.
			pos++;
			strings[count++] = decodeString(key, toXorChars(packed.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			// The loop ends once the second table runs out. After the first table, it resets
			// position, length and key so the second table can be read.
			if (secondPart)
				break;
			packed = "";
			packedLength = packed.length();
			chunkLength = 21;
			pos = -1;
			key = 3;
			secondPart = true;
		}
		decodedStrings = strings;
	}

	JavaVersionReporter(int v, int v1, int v2) {
		javaMajor = v;
		javaMinor = v1;
		javaIncrement = v2;
	}

	@Override
	public String getSystemInfo() {
		String s;
		String s1;
		String s2;
		String title;
		String s3;
		String s4;
		// The opening text depends on whether the application runs standalone.
		if (AppContext.isStandalone())
			s = decodedStrings[1];
		else
			s = decodedStrings[11];
		s4 = ProjectPaths.getRoot().getAbsolutePath();
		s3 = StorageDirs.getBaseDir().getAbsolutePath();
		title = String.valueOf(CharsetDetector.getStatus());
		s2 = Editor.getInfoText();
		s1 = AppContext.getMainWindow().getTitleText();
		String s5 = CharsetDefaults.getInstance().getText(91);
		return s + decodedStrings[0] + s4 + decodedStrings[13] + s3 + decodedStrings[6] + title + decodedStrings[8] + s2 + "\n" + s1 + decodedStrings[4] + s5;
	}

	@Override
	public String getTitle() {
		ServerInfo server = ConfigLocator.find();
		return server == null ? null : server.getTitle() + decodedStrings[7];
	}

	@Override
	public String getDetails() {
		ServerInfo server = ConfigLocator.find();
		return server == null ? null : server.getDetails();
	}

	@Override
	public String getLabel() {
		ServerInfo server = ConfigLocator.find();
		// Falls back to a fixed table label when no server is found or when the server has no
		// label.
		String s = server == null ? null : server.getLabel();
		if (s == null)
			s = decodedStrings[2];
		return s;
	}

	@Override
	public String getHeading() {
		return decodedStrings[10];
	}

	@Override
	public String getFooter() {
		return decodedStrings[14] + (PlatformDetector.isWindows() || PlatformDetector.isMacOs() ? decodedStrings[12] : "")
				+ decodedStrings[9];
	}

	@Override
	public Component getParentComponent() {
		return AppContext.getMainWindow();
	}

	@Override
	public String getExtraText() {
		return null;
	}

	@Override
	public ErrorReport createReport(Throwable throwable) {
		return ErrorReports.create(throwable, javaMajor, javaMinor, javaIncrement, decodedStrings[5], decodedStrings[3], true);
	}

	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 0x70);
		}
		return chars;
	}

	private static String decodeString(int key, char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 66;
					break;
				case 2:
					mask = 79;
					break;
				case 3:
					mask = 14;
					break;
				case 4:
					mask = 41;
					break;
				case 5:
					mask = 116;
					break;
				default:
					mask = 112;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
