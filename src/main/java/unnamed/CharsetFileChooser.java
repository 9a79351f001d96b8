package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.EnumSet;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

/**
 Dialogs for opening and saving files.
 */
public class CharsetFileChooser extends MarkedFileChooser
{
	private ButtonGroup choiceGroup;

	private JRadioButton binaryRadio;
	private JRadioButton textRadio;
	private JComboBox<CharsetEntry> charsetCombo;
	private JCheckBox bomCheck;
	private JComboBox<String> languageCombo;

	private static final String[] labels;

	static {
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0010';
		int pos = -1;
		outer:
		while(true) {
			int key = 69;
			pos++;
			String part = packed.substring(pos, pos + partLength);
			int stage = -1;
			while(true) {
				String value = decode(key, unmask(part));
				switch(stage) {
					case 0:
						decoded[count++] = value;
						if((pos += partLength) < packedLength) {
							partLength = packed.charAt(pos);
							break;
						}
						labels = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if((pos += partLength) < packedLength) {
							partLength = packed.charAt(pos);
							continue outer;
						}
						// switch to the second packed string
						packed = "";
						packedLength = "".length();
						partLength = '\u0015';
						pos = -1;
						break;
				}
				key = 84;
				pos++;
				part = packed.substring(pos, pos + partLength);
				stage = 0;
			}
		}
	}

	/**
	 Constructs a new file chooser.
	 */
	public CharsetFileChooser(DialogMode mode, Component parent, String title,
			List<String> choices, String defaultChoice, String choiceLabel,
			EnumSet<ChooserOption> options, EnumSet<FileChooserOption> flags, File initialDirectory)
	{
		super(mode, parent, title, flags, initialDirectory);
		FormPanel panel = getOptionsPanel();

		boolean hasTypeChooser = options.contains(ChooserOption.BIN_TEXT_CHOICE);
		boolean hasCharsetChooser = options.contains(ChooserOption.CHARSET_CHOICE);
		boolean hasLanguageChooser = options.contains(ChooserOption.LANGUAGE_CHOICE);

		if(choices != null) {
			panel.addLabel(choiceLabel, 34329);

			choiceGroup = new ButtonGroup();
			for(int i = 0; i < choices.size(); i++) {
				String choice = choices.get(i);
				JRadioButton radio = new JRadioButton(choice, choice.equals(defaultChoice));
				radio.setMargin(new Insets(0, 0, 0, 0));
				radio.setActionCommand(choice);
				choiceGroup.add(radio);
				panel.add(radio,
					0x8019 | (i + 1 >= choices.size() && (hasLanguageChooser || hasCharsetChooser) ? 0 : 1024));
			}
		}

		if(hasTypeChooser) {
			panel.addLabel(labels[7], 33817);

			ButtonGroup group = new ButtonGroup();
			binaryRadio = new JRadioButton(labels[5], true);
			ActionListener actionListener = event -> {
				if(charsetCombo != null) {
					charsetCombo.setEnabled(binaryRadio.isSelected());
					updateBomState();
				}
			};
			binaryRadio.setMargin(new Insets(0, 0, 0, 0));
			group.add(binaryRadio);

			FormPanel binPanel = new FormPanel();
			binPanel.add(binaryRadio, 0x8818 | (!hasCharsetChooser && !hasLanguageChooser ? 0 : 1024));
			textRadio = new JRadioButton(labels[3], false);
			textRadio.setMargin(new Insets(0, 0, 0, 0));
			group.add(textRadio);
			binPanel.add(textRadio, 0x8019 | (!hasCharsetChooser && !hasLanguageChooser ? 0 : 1024));
			binaryRadio.addActionListener(actionListener);
			textRadio.addActionListener(actionListener);
			panel.add(binPanel, 33817);
		}

		if(hasCharsetChooser) {
			String str = labels[1];
			panel.addLabel(str, 33817);

			charsetCombo = new PreferredSizeComboBox<>(str);
			panel.add(charsetCombo, 0x8019 | (hasLanguageChooser && mode != DialogMode.SAVE ? 0 : 1024));

			fillCharsetItems(charsetCombo);

			if(mode == DialogMode.SAVE) {
				bomCheck = new JCheckBox(labels[6]);
				panel.add(bomCheck, 0x8019 | (hasLanguageChooser ? 0 : 1024));
			}

			if(bomCheck != null) {
				charsetCombo.addItemListener(event -> {
					if(event.getStateChange() != ItemEvent.SELECTED)
						return;

					updateBomState();
				});
			}

			updateBomState();
		}

		if(hasLanguageChooser) {
			String colLabel = labels[0];
			panel.addLabel(colLabel, 33817);

			languageCombo = new PreferredSizeComboBox<>(colLabel);
			int numLang = ActionIds.getLanguageCount();
			languageCombo.setMaximumRowCount(numLang + 1);
			panel.add(languageCombo, 33817);

			languageCombo.addItem(labels[2]);
			for(int i = 0; i < numLang; i++)
				languageCombo.addItem(ActionIds.getLanguageName(i));
		}

		if(!options.contains(ChooserOption.NO_LANGUAGE_FILTERS)) {
			boolean useWideFilters = options.contains(ChooserOption.WIDE_FILTERS);
			addFileFilter(FileCategoryFilter.of(-2));

			int numLang = ActionIds.getLanguageCount();
			for(int i = 0; i < numLang; i++) {
				if(i == 10)
					continue;

				addFileFilter(useWideFilters
					? FileCategoryFilter.ofExtended(i)
					: FileCategoryFilter.of(i));
			}
		}

		setFileFilter(getAcceptAllFileFilter());
	}

	/**
	 Constructs a new file chooser with the default title.
	 */
	public CharsetFileChooser(DialogMode mode, Component parent,
			List<String> choices, String defaultChoice, String choiceLabel,
			EnumSet<ChooserOption> options, EnumSet<FileChooserOption> flags, File initialDirectory)
	{
		this(mode, parent, labels[4],
			choices, defaultChoice, choiceLabel, options, flags, initialDirectory);
	}

	// adds all known charset entries to the combo box
	private static void fillCharsetItems(JComboBox<? super CharsetEntry> combo)
	{
		for(CharsetEntry entry : CharsetRegistry.getEntries())
			combo.addItem(entry);
	}

	/**
	 Returns {@code true} if the BOM checkbox exists and is selected.
	 */
	public boolean isBomSelected()
	{
		return bomCheck != null && bomCheck.isSelected();
	}

	/**
	 Returns the charset selected in the charset combo box, resolved against a specified default value.
	 <p>
	 If the combo box does not exist, returns the default value or, if that is {@code null},
	 the global default charset.
	 */
	public Charset resolveCharset(Charset defaultValue)
	{
		if(charsetCombo != null) {
			CharsetEntry entry = ComponentUtil.getSelected(charsetCombo);
			return entry.getCharsetOr(defaultValue);
		}

		return defaultValue != null ? defaultValue : CharsetDefaults.getDefault();
	}

	/**
	 Returns the selected index in the language combo box minus one
	 or -1 if the combo box does not exist. The first entry of the combo box
	 is the default entry, so selecting it also gives -1.
	 */
	public int getLanguageIndex()
	{
		return languageCombo == null ? -1 : languageCombo.getSelectedIndex() - 1;
	}

	/**
	 Returns the charset of the entry selected in the charset combo box
	 or null if the combo box does not exist.
	 */
	public Charset getSelectedCharset()
	{
		return charsetCombo == null ? null
			: ComponentUtil.getSelected(charsetCombo).getCharset();
	}

	/**
	 Returns the action command of the selected radio button in the button group.
	 */
	public String getSelectedChoice()
	{
		return choiceGroup.getSelection().getActionCommand();
	}

	/**
	 Returns {@code true} if the binary radio button is selected.
	 */
	public boolean isBinaryRadioSelected()
	{
		return binaryRadio.isSelected();
	}

	/**
	 Sets the selected item of the charset combo box and, if present, the BOM checkbox.
	 */
	public void setSelectedCharset(Charset charset, boolean bom)
	{
		CharsetEntry entry = new CharsetEntry(charset);
		charsetCombo.setSelectedItem(entry);
		if(bomCheck != null)
			bomCheck.setSelected(bom);
	}

	/**
	 Sets the current file name filter.
	 */
	public void setFilterIndex(int filterIndex)
	{
		setFileFilter(filterIndex < 0 || filterIndex == 10 ? getAcceptAllFileFilter()
			: FileCategoryFilter.of(filterIndex));
	}

	/**
	 Disables or enables the button group of choice items.
	 */
	public void setChoiceEnabled(boolean enabled)
	{
		ComponentUtil.setEnabled(choiceGroup, enabled);
	}

	/**
	 Selects the choice with the given name.
	 */
	public void selectChoice(String name)
	{
		ComponentUtil.select(choiceGroup, name);
	}

	/**
	 Selects the binary or text radio button.
	 */
	public void selectBinaryChoice(boolean selectBinary)
	{
		if(selectBinary)
			binaryRadio.setSelected(true);
		else
			textRadio.setSelected(true);
	}

	/** Enables the charset and byte-order-mark choices as the chosen file type allows. */
	void updateState()
	{
		if(charsetCombo != null && binaryRadio != null)
			charsetCombo.setEnabled(binaryRadio.isSelected());
		updateBomState();
	}

	private void updateBomState()
	{
		if(bomCheck == null)
			return;

		if(!charsetCombo.isEnabled()) {
			bomCheck.setEnabled(false);
			return;
		}

		Charset charset = ComponentUtil.getSelected(charsetCombo).getCharsetOr(null);
		bomCheck.setEnabled(CharsetRegistry.getBom(charset) != null);
	}

	/**
	 Sets the selected file name.
	 */
	public void setSelectedFileName(String filename)
	{
		setSelectedFile(new File(getCurrentDirectory(), filename));
	}

	private static char[] unmask(String str) {var chars=str.toCharArray();if(chars.length<2)chars[0]^=51;return chars;}
	private static String decode(int key, char[] chars) {for (int i=0, len=chars.length;i<len;i++)chars[i]^= (key ^ (i%7==0 ? 120 : (i%7==1 ? 58 : (i%7==2 ? 109 : (i%7==3 ? 96 : (i%7==4 ? 123 : (i%7==5 ? 31 : 51)))))));return new String(chars).intern();}
}
