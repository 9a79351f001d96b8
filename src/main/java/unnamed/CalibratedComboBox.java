package unnamed;

import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * Allows converting between arbitrary units and an internal representation for
 * a group of {@link EditorComponent}s.
 */
public class CalibratedComboBox extends SizeClampedComboBox<String>
{
	private final ItemOption[]			options;
	private final Map<EditorComponent, ValueEntry>	valuesByItem	= new HashMap<EditorComponent, ValueEntry>();
	private int							previousIndex;
	private boolean						updating;

	public CalibratedComboBox(final ItemOption[] options,
		final String sizePrototype)
	{
		super(sizePrototype);
		this.options = options.clone();
		for (final ItemOption option : this.options)
			addItem(option.label);
		previousIndex = 0;
		updating = false;
		addItemListener(e -> {
			if (e.getStateChange() != ItemEvent.SELECTED)
				return;
			notifySelection();
		});
	}

	/**
	 * Attaches the specified {@link EditorComponent} to this
	 * {@code CalibratedComboBox} and starts tracking its value.
	 */
	public void register(final EditorComponent com)
	{
		com.attach(this);
		final ValueEntry entry = new ValueEntry();
		valuesByItem.put(com, entry);
	}

	public int currentIndex()
	{
		return getSelectedIndex();
	}

	/**
	 * Returns the current value for the specified component, or 0 if its text is
	 * not a number. Must be registered with this {@code CalibratedComboBox}.
	 */
	public double getValue(final EditorComponent com)
	{
		if (!refreshValue(com))
			return 0;
		return valuesByItem.get(com).value;
	}

	/**
	 * Returns whether the text in the specified component is a valid value,
	 * updating the stored value. Must be registered with this
	 * {@code CalibratedComboBox}.
	 */
	public boolean isValueCurrent(final EditorComponent com)
	{
		return refreshValue(com);
	}

	/**
	 * Unregisters the specified {@code EditorComponent} from this
	 * {@code CalibratedComboBox}. Any connections are removed.
	 */
	public void unregister(final EditorComponent com)
	{
		com.attach((CalibratedComboBox) null);
		valuesByItem.remove(com);
	}

	/** Selects the item at the specified index. */
	public void chooseIndex(final int index)
	{
		final boolean unchanged = index == getSelectedIndex();
		setSelectedIndex(index);
		// the item listener hears only a change of the selection
		if (unchanged)
			notifySelection();
	}

	/**
	 * Stores the specified internal value for the specified component and shows
	 * it in the selected unit, rounded to five decimal places.
	 */
	public void setValue(final double value, final EditorComponent com)
	{
		final ValueEntry entry = valuesByItem.get(com);
		entry.value = value;
		final int index = getSelectedIndex();
		final double d = value * options[index].factor - options[index].offset;
		final double r = Math.round(d * 100000) / 100000.0;
		final String text = String.valueOf(r);
		com.setText(text);
		entry.text = text;
	}

	private void notifySelection()
	{
		if (updating)
		{
			updating = false;
			return;
		}
		final int index = getSelectedIndex();
		final EditorComponent errorCom = findStaleEntry();
		if (errorCom != null)
		{
			// setSelectedIndex calls back only where the selection changes
			updating = index != previousIndex;
			setSelectedIndex(previousIndex);
			final String text = errorCom.getText();
			MessageDialog.showError(this, strings[1] + text + strings[0]);
			return;
		}
		previousIndex = index;
		for (final Map.Entry<EditorComponent, ValueEntry> mapEntry : valuesByItem.entrySet())
		{
			final double value = mapEntry.getValue().value;
			setValue(value, mapEntry.getKey());
		}
	}

	private EditorComponent findStaleEntry()
	{
		boolean textfieldsOutdated = false;
		for (final Map.Entry<EditorComponent, ValueEntry> entry : valuesByItem
			.entrySet())
		{
			final EditorComponent com = entry.getKey();
			final ValueEntry text = entry.getValue();
			final String comText = com.getText();
			if (text.text.equals(comText))
				continue;
			textfieldsOutdated = true;
			try
			{
				Double.parseDouble(comText);
			} catch (final NumberFormatException e)
			{
				return com;
			}
		}
		if (!textfieldsOutdated)
			return null;
		for (final Map.Entry<EditorComponent, ValueEntry> entry : valuesByItem
			.entrySet())
		{
			final EditorComponent com = entry.getKey();
			final ValueEntry text = entry.getValue();
			final String comText = com.getText();
			if (text.text.equals(comText))
				continue;
			double d;
			try
			{
				d = Double.parseDouble(comText);
			} catch (final NumberFormatException e)
			{
				d = 0;
			}
			text.value = (d + options[previousIndex].offset)
				/ options[previousIndex].factor;
			text.text = comText;
		}
		return null;
	}

	private boolean refreshValue(final EditorComponent com)
	{
		final ValueEntry entry = valuesByItem.get(com);
		final String comText = com.getText();
		if (entry.text.equals(comText))
			return true;
		double d;
		try
		{
			d = Double.parseDouble(comText);
		} catch (final NumberFormatException e)
		{
			return false;
		}
		entry.value = (d + options[previousIndex].offset) / options[previousIndex].factor;
		entry.text = comText;
		return true;
	}

	private static final String[]	strings;

	// Decodes the packed string table, chunk by chunk
	static
	{
		final String[] decoded = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = "".length();
		int chunkLength = '\u0012';
		int pos = -1;
		while (true)
		{
			pos++;
			decoded[count++] = decode(98, unmask(packed.substring(pos, pos
				+ chunkLength)));
			if ((pos += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
	}

	private static char[] unmask(final String s)
	{
		final char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x45;
		return chars;
	}

	private static String decode(final int key, final char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			final int mask;
			switch (i % 7)
			{
				case 0:
					mask = 6;
					break;
				case 1:
					mask = 107;
					break;
				case 2:
					mask = 19;
					break;
				case 3:
					mask = 121;
					break;
				case 4:
					mask = 116;
					break;
				case 5:
					mask = 116;
					break;
				default:
					mask = 69;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
