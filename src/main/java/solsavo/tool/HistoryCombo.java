package solsavo.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import unnamed.HistoryComboBox;

/**
 * Represents a history combo box.
 */
public class HistoryCombo extends JPanel {
	/**
	 * The tool's history combo.
	 */
	private final HistoryComboBox history;

	/**
	 * The string used when adding the history-combo to the tool's panel.
	 */
	private static final String layoutConstraint = xorDecode(10, toXorChars(""));

	/**
	 * Creates a new instance.
	 *
	 * @param presetItems
	 * 		the initial preset items in the combo-box popup
	 * @param historyItem
	 * 		an initial history item
	 */
	public HistoryCombo(String[] presetItems, String historyItem) {
		super();
		setLayout(new BorderLayout());
		history = new HistoryComboField(this, Integer.MAX_VALUE, 10, false, presetItems, historyItem);
		add(history, layoutConstraint);
	}

	/**
	 * Adds the specified action listener.
	 */
	public void addActionListener(ActionListener lis) {
		history.addActionListener(lis);
	}

	/**
	 * Returns the history items.
	 */
	public String[] getHistory() {
		return history.getHistoryItems();
	}

	/**
	 * Returns the selected value.
	 */
	public String getSelectedValue() {
		return history.getText();
	}

	/**
	 * Sets the preset items.
	 */
	public void setFixedItems(String[] lines) {
		history.setPresetItems(lines);
	}

	/**
	 * Sets the history items to the specified value.
	 */
	public void setHistory(String[] lines) {
		history.prependItems(lines);
	}

	/**
	 * Sets the selected value.
	 */
	public void setSelectedValue(String value) {
		history.setText(value);
	}

	/**
	 * Updates the history list with the current selected value.
	 */
	public void storeHistory() {
		history.commitEntry();
	}

	/**
	 * Returns the characters of the string, XOR-ing a single character.
	 */
	private static char[] toXorChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length < 2) {
			cs[0] ^= 0x31;
		}
		return cs;
	}

	/**
	 * Decodes the specified characters.
	 */
	private static String xorDecode(int key, char[] cs) {
		for (int i = 0, len = cs.length; i < len; i++) {
			cs[i] ^= (key ^ switch (i % 7) {
				case 0 -> 75;
				case 1 -> 95;
				case 2 -> 48;
				case 3 -> 29;
				case 4 -> 76;
				case 5 -> 125;
				default -> 49;
			});
		}
		return new String(cs).intern();
	}
}
