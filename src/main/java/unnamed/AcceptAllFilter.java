/*
 * A Condition whose test accepts every DebugContext and whose toString returns a description built
 * once at class load. The PathUtil given to the constructor is only stored. The two private static
 * helpers produce that description.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * A {@link Condition} that accepts every debug context.
 */
class AcceptAllFilter implements Condition {
	final PathUtil pathUtil;
	/**
	 * Built during class initialization: toXorChars makes the char array and decodeString
	 * transforms it with key 3, so every toString call returns the same interned string.
	 */
	private static final String description = decodeString(3, toXorChars(""));

	AcceptAllFilter(final PathUtil owner) {
		pathUtil = owner;
	}

	@Override
	public boolean test(final DebugContext debugContext) {
		// The context is never read, so every input passes, null included.
		return true;
	}

	@Override
	public String toString() {
		return description;
	}

	private static char[] toXorChars(String input) {
		char[] characters = input.toCharArray();
		// Only inputs shorter than two characters are changed here: their first character is XORed
		// with 'C'. Longer inputs pass through as their char array.
		if (characters.length < 2) {
			characters[0] ^= 'C';
		}
		return characters;
	}

	private static String decodeString(int keyByte, char[] chars) {
		final int length = chars.length;
		int position = 0;
		char[] workingArray = chars;
		int key = keyByte;
		while (true) {
			// Each char is XORed in place with key XOR a value chosen by position mod 7, then the
			// array is interned as a String. For example, position 9 gives 9 % 7 = 2, so keyPart
			// is 53 and the char is XORed with 3 ^ 53 = 54.
			if (length <= position) {
				return new String(workingArray).intern();
			}
			int processingIndex = position;
			char[] targetArray = workingArray;
			int currentKey = key;
			char currentChar = targetArray[processingIndex];
			char keyPart;
			switch (position % 7) {
				case 0:
					keyPart = 3;
					break;
				case 1:
					keyPart = 25;
					break;
				case 2:
					keyPart = 53;
					break;
				case 3:
					keyPart = 36;
					break;
				case 4:
					keyPart = 115;
					break;
				case 5:
					keyPart = 29;
					break;
				default:
					keyPart = 67;
					break;
			}
			char xorValue = (char) (currentKey ^ keyPart);
			targetArray[processingIndex] = (char) (currentChar ^ xorValue);
			position += 1;
		}
	}
}
