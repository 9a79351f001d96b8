/*
 * A shared EnabledCheck whose isEnabled always returns true. Its toString gives a description
 * decoded at class load with key 98.
 */
package unnamed;

public class EnabledSingleton implements EnabledCheck {
	/**
	 * Created eagerly during class initialization; getInstance returns this field.
	 */
	static EnabledSingleton instance = new EnabledSingleton();
	/**
	 * Decoded and interned once, so toString returns the same instance every time.
	 */
	private static final String description = decodeString(98, toXorChars(""));

	public static EnabledSingleton getInstance() {
		return instance;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String toString() {
		return description;
	}

	private static char[] toXorChars(String input) {
		char[] characters = input.toCharArray();
		// Only inputs shorter than two characters are changed: their first character is XORed with
		// 'A'.
		if (characters.length < 2) {
			characters[0] ^= 'A';
		}
		return characters;
	}

	private static String decodeString(int keyByte, char[] chars) {
		final int length = chars.length;
		int position = 0;
		char[] workingArray = chars;
		int key = keyByte;
		while (true) {
			// Each char is XORed with key ^ keyPart, where keyPart depends on position mod 7. For
			// example, position 1 uses 17, so the char is XORed with 98 ^ 17 = 115.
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
					keyPart = 61;
					break;
				case 1:
					keyPart = 17;
					break;
				case 2:
					keyPart = 23;
					break;
				case 3:
					keyPart = 2;
					break;
				case 4:
					keyPart = 100;
					break;
				case 5:
					keyPart = 124;
					break;
				default:
					keyPart = 65;
					break;
			}
			char xorValue = (char) (currentKey ^ keyPart);
			targetArray[processingIndex] = (char) (currentChar ^ xorValue);
			position += 1;
		}
	}

}
