package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A panel containing a set of check boxes and a set of names.
 */
@SuppressWarnings("serial")
class CheckBoxListPanel extends JScrollPane {
	private final JComponent listPanel = new JPanel(false);
	private final JCheckBox toggleBox;
	
	private List<String> names;
	private List<JCheckBox> boxes;

	private static final String caption;

	static {
		/*
		 * BEGIN string obfuscation
		 */
		caption = dehydrate(109, toMaskedChars(""));
		/*
		 * END string obfuscation
		 */
	}

	CheckBoxListPanel() {
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
		
		this.toggleBox = new JCheckBox(caption);

		this.setViewportView(listPanel);
	}
	
	public List<String> selectedExcept(String deletedName) {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < boxes.size(); i++) {
			JCheckBox box = boxes.get(i);
			String boxName = names.get(i);
			if (box.isSelected() && !boxName.equals(deletedName)) {
				result.add(names.get(i));
			}
		}
		return result;
	}
			
	@Override
	public Dimension getPreferredSize() {
		Dimension result = toggleBox.getPreferredSize();
		result.width = 0; // The size depends only on the preferred height of each item.
		result.height *= 5; // Show at least 5 items without scrolling.
		return result;
	}

	/**
	 * Sets the entire set of items choose from.
	 * 
	 * @param items The set of items to present to the user.
	 */
	public void setItems(Collection<? extends SelectableItem> items) {
		listPanel.removeAll();
		if (items == null) {
			return;
		}

		this.boxes = new ArrayList<JCheckBox>(items.size());
		this.names = new ArrayList<String>(items.size());
		
		for (SelectableItem step : items) {	
			// Save the name; this lets us track hidden check boxes.
			names.add(step.name);

			JCheckBox box = new JCheckBox(step.name, step.visible);
			boxes.add(box);
			listPanel.add(box);
		}
	}
	
	public void hideItems(Collection<String> hide) {
		for (int i = 0; i < boxes.size(); ++i) {
			boxes.get(i).setVisible(! hide.contains(names.get(i)));
		}
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if (toggleBox != null) {
			toggleBox.updateUI();
		}
	}

	private static char[] toMaskedChars(String str) {
		final char[] chars = str.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 118;
		}
		return chars;
	}

	/**
	 * BEGIN string obfuscation
	 */
	private static String dehydrate(int mask, char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			char c = chars[i];
			int mval;
			switch (i % 7) {
			case 0: mval = 120; break;
			case 1: mval = 86; break;
			case 2: mval = 55; break;
			case 3: mval = 99; break;
			case 4: mval = 96; break;
			case 5: mval = 74; break;
			default: mval = 118; break;
			}
			c ^= mask ^ mval;
			chars[i] = c;
		}
		return new String(chars).intern();
	 }
	/**
	 * END string obfuscation
	 */

}
