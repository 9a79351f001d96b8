package unnamed;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Base class that shows the card named by the selected combo box item.
 */
public class CardSwitchListener implements ItemListener {

	private final JPanel panel;
	private final CardLayout layout;

	CardSwitchListener(JPanel panel, CardLayout layout) {
		this.panel = panel;
		this.layout = layout;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if(e.getStateChange()!=ItemEvent.SELECTED)
			return;

		JComboBox<?> src = (JComboBox<?>) e.getSource();
		String key = ComponentUtil.selectedKey(src);
		layout.show(panel, key);

		onShown();
	}

	public void onShown() {
		// subclasses override
	}
}
