package solsavo.tool;

import unnamed.HistoryComboBox;

/** The history combo box of a {@link HistoryCombo}. */
class HistoryComboField extends HistoryComboBox {
	/** The enclosing history combo. */
	final HistoryCombo combo;
	
	/** Creates a new instance. */
	HistoryComboField(HistoryCombo outer, int maxHistorySize, int minPresetItems, boolean fitLongestPresetItem, String[] presetItems, String historyItem) {
		super(maxHistorySize, minPresetItems, fitLongestPresetItem, presetItems, historyItem);
		combo = outer;
	}
}
