package unnamed;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.text.JTextComponent;

/**
 * A dialog to choose the options of a search.
 */
public class SearchFileChooser extends CharsetFileChooser
{
	/**
	 * Index of the first entry of the search scope combo box.
	 */
	public static final int SCOPE_ALL = 0;
	/**
	 * Index of the second entry of the search scope combo box.
	 */
	public static final int SCOPE_NEXT = 1;

	private final HistoryComboBox searchCombo;
	private final JCheckBox matchCaseCheck;
	private final JCheckBox wholeWordCheck;
	private final JCheckBox wrapAroundCheck;
	private final JCheckBox highlightCheck;
	private final JComboBox<String> historyCombo;
	private final JComboBox<IndexedLabel> scopeCombo;

	private static final String[] labels3;

	static {
		String[] decoded = new String[15];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u000e';
		int pos = -1;
		outer:
		while(true) {
			int key = 88;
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
						labels3 = decoded;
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
						partLength = '\u0012';
						pos = -1;
						break;
				}
				key = 51;
				pos++;
				part = packed.substring(pos, pos + partLength);
				stage = 0;
			}
		}
	}

	/**
	 * Constructs the dialog.
	 */
	public SearchFileChooser(Component parent)
	{
		super(DialogMode.SEARCH, parent, null, null, null, EnumSet.noneOf(ChooserOption.class), EnumSet.of(FileChooserOption.HELP_BUTTON), null);
		setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		FormPanel panel = getOptionsPanel();

		// search text
		panel.addLabel(labels3[10], 34329);
		searchCombo = new HistoryComboBox(true, labels3[0]);
		panel.add(new ComboWrapper(searchCombo), 33819);

		// search scope
		panel.addLabel(labels3[12], 34329);
		scopeCombo = new PreferredSizeComboBox<>(labels3[2]);
		scopeCombo.addItem(new IndexedLabel(SCOPE_ALL, labels3[7]));
		scopeCombo.addItem(new IndexedLabel(SCOPE_NEXT, labels3[13]));
		panel.add(scopeCombo, 32793);

		// options
		matchCaseCheck = new JCheckBox(labels3[14], true);
		panel.add(matchCaseCheck, 33817);
		wholeWordCheck = new JCheckBox(labels3[6], false);
		panel.add(wholeWordCheck, 33817);
		wrapAroundCheck = new JCheckBox(labels3[3], false);
		panel.add(wrapAroundCheck, 33817);
		highlightCheck = new JCheckBox(labels3[5], false);
		panel.add(highlightCheck, 32793);

		// history
		panel.addLabel(labels3[9], 33817);
		historyCombo = new PreferredSizeComboBox<>(labels3[8]);
		historyCombo.addItem(labels3[4]);
		historyCombo.addItem(labels3[1]);
		historyCombo.addItem(labels3[11]);
		historyCombo.setSelectedIndex(2);
		historyCombo.setEditable(true);
		panel.add(historyCombo, 33819);
	}

	/**
	 * Returns the index of the selected search scope.
	 */
	public int getScope()
	{
		return ComponentUtil.getSelected(scopeCombo).index;
	}

	/**
	 * Returns the number from the text of the combo box. Returns -1 if the number could not be parsed.
	 */
	public int getSelectedNumber()
	{
		String str = ComponentUtil.getText(historyCombo);
		int num = -1;
		try {
			num = Integer.parseInt(str);
		} catch(NumberFormatException ignored) {
		}
		return num;
	}

	/**
	 * Returns {@code true} if the check box "highlight results" is selected.
	 */
	public boolean isHighlightSelected()
	{
		return highlightCheck.isSelected();
	}

	/**
	 * Returns the string in the search text combo box.
	 */
	public String getSearchText()
	{
		return searchCombo.getEditorText();
	}

	/**
	 * Returns {@code true} if the check box "whole word" is selected.
	 */
	public boolean isWholeWordSelected()
	{
		return wholeWordCheck.isSelected();
	}

	/**
	 * Returns {@code true} if the check box "match case" is selected.
	 */
	public boolean isMatchCaseSelected()
	{
		return matchCaseCheck.isSelected();
	}

	/**
	 * Returns {@code true} if the check box "wrap around" is selected.
	 */
	public boolean isWrapAroundSelected()
	{
		return wrapAroundCheck.isSelected();
	}

	@Override
	public void setDialogVisible(boolean value)
	{
		super.setDialogVisible(value);

		if(value) {
			String clipboardText = ClipboardUtil.getClipboardText(getToolkit());
			try {
				if(clipboardText != null)
					searchCombo.setSelectedItem(clipboardText);
			} catch(NumberFormatException e) {
				throw unwrapError(e);
			}

			searchCombo.getEditor().getEditorComponent().requestFocusInWindow();
			((JTextComponent)searchCombo.getEditor().getEditorComponent()).selectAll();
		}
	}

	/**
	 * Forwards to {@link HistoryComboBox#clearHistory()}.
	 */
	public void clearSearchHistory()
	{
		searchCombo.clearHistory();
	}

	// returns the exception unchanged
	private static NumberFormatException unwrapError(NumberFormatException e)
	{
		return e;
	}

	private static char[] unmask(String str) {var chars=str.toCharArray();if(chars.length<2)chars[0]^=96;return chars;}
	private static String decode(int key, char[] chars) {for (int i=0, len=chars.length;i<len;i++)chars[i]^= (key ^ (i%7==0 ? 26 : (i%7==1 ? 76 : (i%7==2 ? 83 : (i%7==3 ? 44 : (i%7==4 ? 114 : (i%7==5 ? 109 : 96)))))));return new String(chars).intern();}
}
