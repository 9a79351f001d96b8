package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Container for per-file storage. */
class FilePair {
	final File first, second;
	private static final String[] names;
	static {
		String[] temp = new String[2];
		int n = 0;
		String packed = "";
		int len = "".length();
		char partLen = '\u0006';
		int pos = -1;
		while (true) {
			pos++;
			String decoded = decodeString(93, prepareChars(packed.substring(pos, pos + partLen)));
			temp[n++] = decoded;
			if ((pos += partLen) >= len) {
				break;
			}
			partLen = packed.charAt(pos);
		}
		names = temp;
	}
	private static char[] prepareChars(String s) {
		char[] chs = s.toCharArray();
		if(chs.length<2) {
			chs[0] ^= 60;
		}
		return chs;
	}
	private static String decodeString(int hash, char[] cs) {
		for (int i = 0, len = cs.length; i < len; i++) {
			int h;
			switch (i % 7) {
			case 0:
				h = 3;
				break;
			case 1:
				h = 13;
				break;
			case 2:
				h = 44;
				break;
			case 3:
				h = 101;
				break;
			case 4:
				h = 67;
				break;
			case 5:
				h = 56;
				break;
			default:
				h = 60;
				break;
			}
			cs[i] = (char) (cs[i]^h^hash);
		}
		return new String(cs).intern(); // Don't optimize
	}

	FilePair(File parent, String ext) {
		first = new File(parent, names[1]+ext);
		second = new File(parent, names[0]+ext);
	}

	final Map<String, String> cache = new HashMap<>();
}
