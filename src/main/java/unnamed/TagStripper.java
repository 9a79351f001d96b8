/*
 * Strips affixes[1] from the start and then affixes[0] from the end of a text. Both affixes are
 * decoded once with key 34 from framed strings in the static block.
 */
package unnamed;

/**
 * Removes a fixed prefix and suffix from a text, trimming what remains.
 */
public class TagStripper {
	private static final String[] affixes;

	static {
		// The first frame is 6 chars long, and each later frame's length is the char just before
		// it.
		String[] result = new String[2];
		int writeCursor = 0;
		String ciphertext = "";
		int payloadLength = ciphertext.length();
		int framePosition = -1;
		char currentFrameLength = 6;
		while (true) {
			framePosition += 1;
			String encodedFrame = ciphertext.substring(
				framePosition,
				framePosition + currentFrameLength
			);
			result[writeCursor++] = decodeString(34, toXorChars(encodedFrame));
			framePosition += currentFrameLength;
			if (framePosition >= payloadLength) {
				break;
			}
			currentFrameLength = ciphertext.charAt(framePosition);
		}
		affixes = result;
	}

	public static String stripAffixes(final String text) {
		// Null in, null out.
		if (text == null) {
			return null;
		}
		// Each affix is removed at most once, prefix first. Trimming happens only after a removal,
		// so text matching neither affix keeps its whitespace. For example, with prefix P and
		// suffix S, "P x S" becomes "x S" and then "x". " PxS" keeps its prefix, because the
		// leading space defeats startsWith.
		String result = text;
		final String prefix = affixes[1];
		if (result.startsWith(prefix)) {
			result = result.substring(prefix.length()).trim();
		}
		final String suffix = affixes[0];
		if (result.endsWith(suffix)) {
			result = result.substring(0, result.length() - suffix.length()).trim();
		}
		return result;
	}

	private static char[] toXorChars(String input) {
		char[] characters = input.toCharArray();
		if (characters.length < 2) {
			// Only inputs shorter than two characters have their first character XORed with 'h'.
			characters[0] ^= 'h';
		}
		return characters;
	}

	private static String decodeString(int keyByte, char[] chars) {
		final int length = chars.length;
		int position = 0;
		char[] workingArray = chars;
		int key = keyByte;
		while (true) {
			// Each char is XORed in place with 34 ^ keyPart, where keyPart is chosen by position
			// mod 7. For example, position 1 uses 13, giving 34 ^ 13 = 47.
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
					keyPart = 84;
					break;
				case 1:
					keyPart = 13;
					break;
				case 2:
					keyPart = 87;
					break;
				case 3:
					keyPart = 96;
					break;
				case 4:
					keyPart = 7;
					break;
				case 5:
					keyPart = 64;
					break;
				default:
					keyPart = 104;
					break;
			}
			char xorValue = (char) (currentKey ^ keyPart);
			targetArray[processingIndex] = (char) (currentChar ^ xorValue);
			position += 1;
		}
	}
}
