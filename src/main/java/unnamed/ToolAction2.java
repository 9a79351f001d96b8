/*
 * Base Swing action that stores icons, an accelerator, texts and flags in its key-value table,
 * under keys built at class load from a prefix and a string table. A static counter gives every
 * new instance a distinct name value. A selected state, written under one watched key, swaps
 * paired small icons, large icons and tooltips through applySelectedState. The enabled state
 * combines AbstractAction's own flag with a separate disabled marker.
 */
package unnamed;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public abstract class ToolAction2 extends AbstractAction {

	/**
	 * Shared by every constructor; the first two instances built with id open get open0 and open1.
	 */
	private static int instanceCount = 0;
	private static final String keyBase;
	/** The key under which an action keeps the button model that its buttons share. */
	public static final String MODEL_KEY = "ButtonModel";
	/** The key of an action's command. */
	public static final String COMMAND_KEY = javax.swing.Action.ACTION_COMMAND_KEY;
	public static final String nameKey;
	public static final String tooltipKey;
	public static final String smallIconKey;
	public static final String selectedSmallIconKey;
	public static final String largeIconKey;
	public static final String selectedLargeIconKey;
	public static final String selectedTooltipKey;
	public static final String descriptionKey;
	public static final String flagKey;
	public static final String extraKey;
	public static final String disabledKey;
	public static final boolean legacyFlag = false;

	/**
	 * Static initialisers run in textual order, so this table must stay declared above the static
	 * block that reads it.
	 */
	private static final String[] stringTable = decodeStringTable("", "");

	static {
		keyBase = AppInfo.getKeyBase();
		nameKey = keyBase + stringTable[6];
		tooltipKey = keyBase + stringTable[7];
		smallIconKey = keyBase + stringTable[21];
		selectedSmallIconKey = keyBase + stringTable[12];
		largeIconKey = keyBase + stringTable[3];
		selectedLargeIconKey = keyBase + stringTable[23];
		selectedTooltipKey = keyBase + stringTable[18];
		descriptionKey = keyBase + stringTable[10];
		flagKey = keyBase + stringTable[25];
		extraKey = keyBase + stringTable[15];
		disabledKey = keyBase + stringTable[16];
	}

	/**
	 * An accelerator of 0 stores no keystroke. smallIconKind is a string kept in the same slot
	 * that setDescription and the tooltip swap write.
	 */
	public ToolAction2(String id, ActionKind largeIconKind, int accelerator, int modifiers, String text, String smallIconKind) {
		super(id);

		if (largeIconKind != null) {
			putValue(stringTable[22], FileActionFactory.smallIcon(largeIconKind));
			putValue(stringTable[9], FileActionFactory.largeIcon(largeIconKind));
		}

		if (accelerator != 0) {
			putValue(stringTable[4], KeyStroke.getKeyStroke(accelerator, modifiers));
		}
		putValue(stringTable[0], text);
		putValue(stringTable[11], smallIconKind);
		putValue(nameKey, id + instanceCount++);
	}

	public ToolAction2(String id, ActionKind largeIconKind, int accelerator, int modifiers, String text, String smallIconKind, boolean selected, boolean flagged) {
		super(id);

		// Storing this first runs applySelectedState through the putValue override, but this
		// constructor itself sets none of the paired icon keys.
		putValue(stringTable[2], selected);

		if (largeIconKind != null) {
			putValue(stringTable[24], FileActionFactory.smallIcon(largeIconKind));
			putValue(stringTable[14], FileActionFactory.largeIcon(largeIconKind));
		}

		if (accelerator != 0) {
			putValue(stringTable[8], KeyStroke.getKeyStroke(accelerator, modifiers));
		}
		putValue(stringTable[0], text);
		putValue(stringTable[1], smallIconKind);

		// Uses the same marker value that setDisabled stores; when flagged is false, nothing is
		// stored.
		if (flagged) {
			putValue(flagKey, stringTable[20]);
		}

		putValue(nameKey, id + instanceCount++);
	}

	public ToolAction2(String id, ActionKind largeIconKind, String smallIconKind, String text) {
		this(id, largeIconKind, 0, 0, text, smallIconKind);
	}

	/**
	 * Normal kinds fill the selected-icon keys and active kinds fill the plain ones.
	 * legacyHighlighted goes under a key that putValue does not watch, so the swap is run
	 * explicitly once every pair is stored.
	 */
	public ToolAction2(String id, ActionKind largeIconKindNormal, ActionKind largeIconKindActive, String tooltipNormal, String tooltipActive, String description, boolean legacyHighlighted, boolean legacyDisabled) {
		super(id);

		putValue(stringTable[5], legacyHighlighted);

		if (largeIconKindNormal != null) {
			putValue(selectedSmallIconKey, FileActionFactory.smallIcon(largeIconKindNormal));
		}
		if (largeIconKindActive != null) {
			putValue(smallIconKey, FileActionFactory.smallIcon(largeIconKindActive));
		}

		if (largeIconKindNormal != null) {
			putValue(selectedLargeIconKey, FileActionFactory.largeIcon(largeIconKindNormal));
		}
		if (largeIconKindActive != null) {
			putValue(largeIconKey, FileActionFactory.largeIcon(largeIconKindActive));
		}

		putValue(stringTable[17], tooltipNormal);
		putValue(selectedTooltipKey, tooltipActive);
		putValue(tooltipKey, description);
		putValue(nameKey, id + instanceCount++);
		putValue(descriptionKey, stringTable[19]);

		applySelectedState(legacyHighlighted);
	}

	/**
	 * A value written under stringTable[2] must be a non-null Boolean, because it is cast and
	 * unboxed to re-run the swap at once.
	 */
	public void putValue(String key, Object newValue) {
		super.putValue(key, newValue);
		if (key.equals(stringTable[2])) {
			applySelectedState((Boolean)newValue);
		}
	}

	/**
	 * When selectedState is true, the icon from selectedSmallIconKey goes to stringTable[22] and
	 * the text from selectedTooltipKey goes to stringTable[11]. When it is false, the smallIconKey
	 * icon and the tooltipKey text are used. The tooltip swap depends on both small icons being
	 * present, not on the tooltips.
	 */
	private void applySelectedState(boolean selectedState) {
		Icon iconSelected = (Icon)getValue(smallIconKey);
		Icon iconNormal = (Icon)getValue(selectedSmallIconKey);

		if ((iconSelected != null) && (iconNormal != null)) {
			putValue(stringTable[22], selectedState ? iconNormal : iconSelected);
		}

		Icon disabledIcon = (Icon)getValue(largeIconKey);
		Icon activeIcon = (Icon)getValue(selectedLargeIconKey);

		if ((disabledIcon != null) && (activeIcon != null)) {
			putValue(stringTable[9], selectedState ? activeIcon : disabledIcon);
		}

		String tooltipA = (String)getValue(tooltipKey);
		String tooltipB = (String)getValue(selectedTooltipKey);

		if ((iconSelected != null) && (iconNormal != null)) {
			putValue(stringTable[11], selectedState ? tooltipB : tooltipA);
		}
	}

	/**
	 * AbstractAction is Cloneable, so the copy gets the stored values without running a
	 * constructor; the counter does not advance and the name value stays the same.
	 */
	public ToolAction2 copy() {
		try {
			return (ToolAction2)clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}

	/**
	 * Reads under stringTable[9] always return null, even though the constructors and the swap
	 * write large icons there.
	 */
	public Object getValue(String key) {
		if (stringTable[9].equals(key)) {
			return null;
		}
		return super.getValue(key);
	}

	public boolean isEnabled() {
		return super.isEnabled() && (getValue(disabledKey) == null);
	}

	/**
	 * A change is fired under stringTable[13] only when the combined state flips. If
	 * setEnabled(false) already turned the action off, changing the marker fires nothing.
	 */
	public void setDisabled(boolean disabled) {
		boolean wasEnabled = isEnabled();
		putValue(disabledKey, disabled ? stringTable[20] : null);
		boolean isEnabled = isEnabled();
		if (wasEnabled != isEnabled) {
			firePropertyChange(stringTable[13], wasEnabled, isEnabled);
		}
	}

	public void setDescription(String newDescription) {
		putValue(stringTable[11], newDescription);
	}

	private static String[] decodeStringTable(final String first, final String second) {
		// Each entry is preceded by its length; the first part is decoded with key 99, the second with key 58.
		final String[] table = new String[26];
		String input = first;
		int key = 99;
		int width = 16;
		int start = -1;
		int count = 0;
		boolean secondPart = false;
		while (true) {
			start++;
			// start begins at -1, so the first increment lands on 0. With a first width of 16,
			// indexes 0 to 15 hold the entry and index 16 holds the next width, which the
			// following increment steps past. Both parts together must fill the 26 slots without
			// going over.
			table[count++] = decodeString(key, decodeChars(input.substring(start, start + width)));
			if ((start += width) < input.length()) {
				width = input.charAt(start);
				continue;
			}
			if (secondPart) {
				return table;
			}
			input = second;
			key = 58;
			width = 17;
			start = -1;
			secondPart = true;
		}
	}

	private static char[] decodeChars(final String input) {
		final char[] chars = input.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char)(chars[0] ^ 0x0e);
		}
		return chars;
	}

	/**
	 * Each character is XORed with the key combined with one of seven values, chosen by the index
	 * modulo 7. The array is changed in place and the result is interned.
	 */
	private static String decodeString(final int key, final char[] value) {
		for (int i = 0, length = value.length; i < length; i++) {
			value[i] = (char)(value[i] ^ (key ^ (switch (i % 7) {
				case 0 -> 0x6b;
				case 1 -> 0x58;
				case 2 -> 0x66;
				case 3 -> 0x50;
				case 4 -> 0x17;
				case 5 -> 0x1e;
				default -> 0x0e;
			})));
		}
		return new String(value).intern();
	}
}
