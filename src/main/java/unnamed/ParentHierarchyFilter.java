/*
 * A ValueTypeBase that is neither user defined nor editable. Its accept picks the supertypes or
 * subtypes of the given context according to superDirection, and sets its own label from the
 * decoded labels. It then hands the type list to the owning ViewerModel's populateFilter with
 * LookupKind.CLASS and returns that result. createPlaceholder returns whatever label the latest
 * accept set.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

final class ParentHierarchyFilter extends ValueTypeBase {
	private final boolean superDirection;
	final ViewerModel pathUtil;

	private static final String[] labels;

	static {
		// Decodes up to three labels with key 78. The first frame is 26 chars long, and each later
		// frame's length is the char just before it.
		String[] result = new String[3];
		int writeCursor = 0;
		String ciphertext = "";
		int payloadLength = ciphertext.length();
		int framePosition = -1;
		char currentFrameLength = 26;
		while (true) {
			framePosition += 1;
			String encodedFrame = ciphertext.substring(
				framePosition,
				framePosition + currentFrameLength
			);
			result[writeCursor++] = decodeString(78, toXorChars(encodedFrame));
			framePosition += currentFrameLength;
			// The payload has ended; otherwise the char at framePosition gives the next frame's
			// length, and the loop's increment skips it.
			if (framePosition >= payloadLength) {
				break;
			}
			currentFrameLength = ciphertext.charAt(framePosition);
		}
		labels = result;
	}

	ParentHierarchyFilter(final ViewerModel owner, final ValueTypeBase parent, final boolean superDirection) {
		super(owner, parent);
		pathUtil = owner;
		this.superDirection = superDirection;
	}

	@Override
	public boolean accept(
		final ValueAccessContext valueAccessContext,
		final TreeNodeBase<ViewNode2> treeNode,
		final boolean staticOnly,
		final boolean acceptWildcard
	) {
		String typeLabel = "";
		List types;
		// Without a context the type list is empty, and labels[0] is appended after a space to the
		// direction label.
		if (valueAccessContext == null) {
			types = Collections.emptyList();
			typeLabel = labels[0];
		} else {
			types = superDirection ? valueAccessContext.getSupertypes() : valueAccessContext.getSubtypes();
		}
		// labels[2] names the supertype direction and labels[1] the subtype direction.
		final String direction = superDirection ? labels[2] : labels[1];
		String description = direction + (typeLabel.isEmpty() ? "" : (" " + typeLabel));
		// The label is replaced on every accept call, so createPlaceholder reflects the most
		// recent call.
		setLabel(new Delimited(description));
		// The same list is passed as both type arguments. populateFilter's boolean result becomes
		// accept's result.
		return (
			pathUtil.populateFilter(
				valueAccessContext,
				this,
				treeNode,
				types,
				types,
				staticOnly,
				null,
				acceptWildcard,
				true,
				false,
				null,
				LookupKind.CLASS
			)
		);
	}

	@Override
	public boolean isUserDefined() {
		return false;
	}

	@Override
	public Delimited createPlaceholder(
		final ValueAccessContext valueAccessContext,
		final TypeMirror typeMirror
	) {
		// Both arguments are ignored.
		return getLabel();
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	protected String getSuffix() {
		return "";
	}

	private static char[] toXorChars(String input) {
		char[] characters = input.toCharArray();
		// Inputs shorter than two characters have their first character XORed with 'E'.
		if (characters.length < 2) {
			characters[0] ^= 'E';
		}
		return characters;
	}

	private static String decodeString(int keyByte, char[] chars) {
		final int length = chars.length;
		int position = 0;
		char[] workingArray = chars;
		int key = keyByte;
		while (true) {
			// Each char is XORed in place with 78 ^ keyPart, where keyPart cycles by position mod
			// 7. For example, position 0 uses 19, giving 78 ^ 19 = 93.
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
					keyPart = 19;
					break;
				case 1:
					keyPart = 100;
					break;
				case 2:
					keyPart = 20;
					break;
				case 3:
					keyPart = 55;
					break;
				case 4:
					keyPart = 39;
					break;
				case 5:
					keyPart = 43;
					break;
				default:
					keyPart = 69;
					break;
			}
			char xorValue = (char) (currentKey ^ keyPart);
			targetArray[processingIndex] = (char) (currentChar ^ xorValue);
			position += 1;
		}
	}
}
