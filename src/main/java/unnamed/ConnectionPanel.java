package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

public class ConnectionPanel extends TextPanel {

	private boolean enabled;
	private JButton button2;
	private IconToggleButton verboseToggle;
	private boolean checked;
	private MenuItem menuItem;
	private MaskedCheckBoxMenuItem checkBox;
	private final ActionListener actionListener = this::handleAction;

	public ConnectionPanel(String text, String name) {
		super(name, strings4[10]);
		initialize(text, false, false, false, false);
		setActive(false);
		editor.setListListener(list -> AppContext.getInstance().updateList(list));
	}

	@Override
	public JComponent createContentPane() {
		ButtonBar buttonBar = new ButtonBar();
		button2 = new JButton(strings4[7]);
		button2.setDefaultCapable(false);
		button2.setRequestFocusEnabled(false);
		button2.addActionListener(actionListener);
		buttonBar.add(button2, 515);
		JButton toolButton = buttonBar.addButton(strings4[0], 3, actionListener);
		toolButton.setDefaultCapable(false);
		toolButton.setRequestFocusEnabled(false);
		JButton toolButton2 = buttonBar.addButton(strings4[14], 3, actionListener);
		toolButton2.setDefaultCapable(false);
		toolButton2.setRequestFocusEnabled(false);
		verboseToggle = new IconToggleButton(strings4[8], strings4[1],
			FileActionFactory.getIcon(ActionKind.SHORT_MESSAGES),
			FileActionFactory.getIcon(ActionKind.VERBOSE_MESSAGES),
			strings4[2], false);
		verboseToggle.setOn(false);
		verboseToggle.setRolloverEnabled(false);
		verboseToggle.setActionCommand(strings4[9]);
		verboseToggle.setRequestFocusEnabled(false);
		verboseToggle.setMargin(new Insets(0, 0, 0, 0));
		verboseToggle.addActionListener(actionListener);
		buttonBar.add(verboseToggle, 36873);
		buttonBar.add(button, 37120);
		JButton copyButton = new IconButton(copyAction);
		copyButton.setMargin(new Insets(0, 0, 0, 0));
		buttonBar.add(copyButton, 37248);
		JButton pasteButton = new IconButton(pasteAction);
		pasteButton.setMargin(new Insets(0, 0, 0, 0));
		buttonBar.add(pasteButton, 37017);
		buttonBar.finish();
		return buttonBar;
	}

	@Override
	public List<JMenuItem> createExtraMenuItems() {
		checkBox = new MaskedCheckBoxMenuItem(strings4[5], false);
		checkBox.addActionListener(actionListener);
		menuItem = new MenuItem(MenuItem.NO_INDEX, strings4[11], '\0', null, KeyEvent.VK_E, ComponentUtil.shortcutMask, null);
		menuItem.addActionListener(actionListener);
		List<JMenuItem> list = new ArrayList<>();
		list.add(menuItem);
		return list;
	}

	public void setActive(boolean active) {
		enabled = active;
		button2.setEnabled(enabled);
		menuItem.setEnabled(enabled);
		if (active) {
			editor.activate();
		}
	}

	@Override
	protected boolean handleAction(ActionEvent event) {
		if (super.handleAction(event)) {
			return true;
		}

		String command = event.getActionCommand();
		if (command.startsWith(strings4[12]) && enabled) {
			MenuProvider.getInstance().show(RunMode.NONE, this);
		} else if (command.equals(strings4[6])) {
			AppContext.open(strings4[13], this, true);
		} else if (command.equals(strings4[4])) {
			checked = verboseToggle.isOn();
			checkBox.setSelected(checked);
		} else if (command.equals(strings4[3])) {
			verboseToggle.setOn(checkBox.isSelected());
		} else {
			AppContext.getInstance().dispatchAction(event);
		}

		return true;
	}

	@Override
	public boolean shouldUpdateAsync() {
		return checked;
	}

	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x24;
		}

		return chars;
	}

	// XORs each char with the key and a mask that cycles every 7 positions
	private static String decode(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 119;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 50;
					break;
				case 3:
					mask = 68;
					break;
				case 4:
					mask = 63;
					break;
				case 5:
					mask = 100;
					break;
				default:
					mask = 36;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}

		return new String(chars).intern();
	}

	private static final String[] strings4;

	// Builds the decoded string table from its encoded chunks
	static {
		String[] decoded = new String[15];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u0005';
		int position = -1;
		outer:
		while (true) {
			int key = 39;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				String value = decode(key, toXorChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((position += chunkLength) < length) {
							chunkLength = encoded.charAt(position);
							break;
						}
						break outer;
					default:
						decoded[count++] = value;
						if ((position += chunkLength) < length) {
							chunkLength = encoded.charAt(position);
							continue outer;
						}
						encoded = "";
						length = "".length();
						chunkLength = (char) 0x1A;
						position = -1;
						break;
				}
				key = 2;
				position++;
				chunk = encoded.substring(position, position + chunkLength);
				stage = 0;
			}
		}
		strings4 = decoded;
	}
}
