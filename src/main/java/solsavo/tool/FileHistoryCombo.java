package solsavo.tool;

import java.awt.Dimension;

import unnamed.HistoryComboBox;

/** A history combo box with a preferred width of 30 characters. */
class FileHistoryCombo extends HistoryComboBox {
	/** The enclosing combo-file-chooser. */
	final ComboFileChooser chooser;
	
	/** Creates a new instance. */
	FileHistoryCombo(ComboFileChooser outer, int maxHistorySize, int minPresetItems, boolean fitLongestPresetItem, String[] presetItems, String historyItem) {
		super(maxHistorySize, minPresetItems, fitLongestPresetItem, presetItems, historyItem);
		chooser = outer;
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension ps = super.getPreferredSize();
		ps.width = getFontMetrics(getFont()).charWidth('X') * 30;
		return ps;
	}
}
