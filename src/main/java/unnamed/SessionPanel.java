package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class SessionPanel extends TextPanel {

	private final ActionListener listener;
	boolean inSession;
	boolean active;
	private ToolAction2 killAction;
	private IconToggleButton accessToggle;
	private JButton infoButton;
	private MenuItem copyItem;
	private MenuItem pasteItem;
	private MaskedCheckBoxMenuItem optionA;
	private MaskedCheckBoxMenuItem optionB;
	private MenuItem undoItem2;
	private MenuItem redoItem2;
	private JComboBox<String> modeCombo;
	private int pendingMode = -1;
	private boolean suppressed;

	public SessionPanel(String text, ActionListener listener, String name) {
		super(name, strings5[28]);
		this.listener = listener;
		initialize(text, true, true, true, true);
		InputMap im = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap am = getActionMap();
		String actionKey = strings5[6];
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_E, ComponentUtil.shortcutMask), actionKey);
		am.put(actionKey, killAction);
		setActive(false);
	}

	public boolean isAccessOff() {
		return !accessToggle.isOn();
	}

	@Override
	public JComponent createContentPane() {
		ButtonBar buttonBar = new ButtonBar();
		ActionListener actionListener = this::handleAction;
		copyItem = new MenuItem(strings5[1]);
		copyItem.addActionListener(actionListener);
		pasteItem = new MenuItem(strings5[25]);
		pasteItem.addActionListener(actionListener);
		optionA = new MaskedCheckBoxMenuItem(strings5[13], false);
		optionA.addActionListener(actionListener);
		optionB = new MaskedCheckBoxMenuItem(strings5[24], false);
		optionB.addActionListener(actionListener);
		undoItem2 = new MenuItem(MenuItem.NO_INDEX, strings5[33], '\0', null, KeyEvent.VK_F2, 0, null);
		undoItem2.addActionListener(actionListener);
		redoItem2 = new MenuItem(MenuItem.NO_INDEX, strings5[11], '\0', null, KeyEvent.VK_F2, InputEvent.SHIFT_DOWN_MASK, null);
		redoItem2.addActionListener(actionListener);
		modeCombo = new PreferredSizeComboBox<>(strings5[16]);

		for (int i = 0; i < ActionIds.count(); i++) {
			if (ActionIds.isAvailable(i)) {
				modeCombo.addItem(ActionIds.getName(i));
			}
		}

		modeCombo.addItemListener(event -> {
			if (event.getStateChange() != ItemEvent.SELECTED) {
				return;
			}

			Object item = event.getItem();
			int mode = ActionIds.getId((String) item);
			editor.setMode(mode);
			accessToggle.setEnabled(mode == 3);
			optionA.setEnabled(mode == 3);
		});
		buttonBar.add(modeCombo, 515);
		killAction = new KillCommand(this, strings5[26], ActionKind.KILL, 0, 0, strings5[21], strings5[10]);
		killAction.setDisabled(!inSession);
		JButton killButton = new ToolButton(killAction);
		killButton.setDefaultCapable(false);
		killButton.setRequestFocusEnabled(false);
		buttonBar.add(killButton, 37120);
		ToolButton clearButton = new ToolButton(clearAction);
		clearButton.setDefaultCapable(false);
		clearButton.setRequestFocusEnabled(false);
		buttonBar.add(clearButton, 37248);
		HelpCommand helpCommand = new HelpCommand(this, strings5[19], ActionKind.HELP, 0, 0, strings5[18], strings5[27]);
		ToolButton helpButton = new ToolButton(helpCommand);
		helpButton.setDefaultCapable(false);
		helpButton.setRequestFocusEnabled(false);
		buttonBar.add(helpButton, 36993);
		accessToggle = new IconToggleButton(strings5[29], strings5[15],
			FileActionFactory.getIcon(ActionKind.ACCESS_OFF),
			FileActionFactory.getIcon(ActionKind.ACCESS_ON),
			strings5[30], false);
		accessToggle.setRolloverEnabled(false);
		accessToggle.setActionCommand(strings5[32]);
		accessToggle.setRequestFocusEnabled(false);
		accessToggle.setMargin(new Insets(0, 0, 0, 0));
		accessToggle.addActionListener(actionListener);
		buttonBar.add(accessToggle, 37120);
		infoButton = new IconButton(null, FileActionFactory.getIcon(ActionKind.INFO), strings5[3]);
		infoButton.setActionCommand(strings5[23]);
		infoButton.setRequestFocusEnabled(false);
		infoButton.setDefaultCapable(false);
		infoButton.setMargin(new Insets(0, 0, 0, 0));
		infoButton.setToolTipText(strings5[9]);
		infoButton.addActionListener(actionListener);
		infoButton.setEnabled(false);
		buttonBar.add(infoButton, 37257);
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

	public void setMode(boolean inSession, int mode) {
		this.inSession = inSession;
		killAction.setDisabled(!this.inSession);
		infoButton.setEnabled(this.inSession);
		modeCombo.setEnabled(!this.inSession);
		if (this.inSession) {
			editor.activate();
			modeCombo.setSelectedItem(ActionIds.getName(mode == 5 ? 3 : mode));
		} else {
			getEditor().beginUpdate();
			appendText("\n", 1040);
			String modeName = ActionIds.getName(mode);
			appendText(strings5[2] + modeName + strings5[22], 16384);
			getEditor().endUpdate();
			if (pendingMode >= 0) {
				int item = pendingMode;
				modeCombo.setSelectedItem(ActionIds.getName(item == 5 ? 3 : item));
				pendingMode = -1;
			}
		}
	}

	@Override
	public List<JMenuItem> createMenuItems() {
		List<JMenuItem> list = new ArrayList<>();
		list.add(copyItem);
		list.add(pasteItem);
		return list;
	}

	@Override
	public List<JMenuItem> createExtraMenuItems() {
		List<JMenuItem> list = new ArrayList<>();
		list.add(undoItem2);
		list.add(redoItem2);
		list.add(null);
		list.add(optionA);
		list.add(optionB);
		return list;
	}

	public boolean isSuppressed() {
		return suppressed;
	}

	public void showMessage(String message) {
		editor.showMessage(message);
	}

	public void resetSession() {
		editor.reset(true);
	}

	public void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
	}

	public void setActive(boolean active) {
		this.active = active;
		killAction.setDescription(active ? strings5[20] : strings5[8]);
	}

	public void setLocked(boolean locked) {
		getEditor().setLocked(locked);
	}

	private void saveSession() {
		getEditor().saveSession();
	}

	private void stripFixedCsd() {
		getEditor().strip(EnumSet.of(Flag.STRIP_FIXED, Flag.STRIP_CSD));
	}

	@Override
	protected boolean handleAction(ActionEvent event) {
		if (super.handleAction(event)) {
			return true;
		}

		String command = event.getActionCommand();
		// Command lookup by hash code, then by equality
		int index = -1;
		switch (command.hashCode()) {
			case -1204517800:
				if (command.equals(strings5[7])) {
					index = 3;
				}
				break;
			case -990069062:
				if (command.equals(strings5[14])) {
					index = 6;
				}
				break;
			case -200395842:
				if (command.equals(strings5[17])) {
					index = 5;
				}
				break;
			case 2283726:
				if (command.equals(strings5[5])) {
					index = 7;
				}
				break;
			case 738433240:
				if (command.equals(strings5[31])) {
					index = 1;
				}
				break;
			case 1293002305:
				if (command.equals(strings5[4])) {
					index = 0;
				}
				break;
			case 1881225417:
				if (command.equals(strings5[12])) {
					index = 2;
				}
				break;
			case 1955373444:
				if (command.equals(strings5[0])) {
					index = 4;
				}
				break;
			default:
				break;
		}
		switch (index) {
			case 0:
				stripFixedCsd();
				break;
			case 1:
				saveSession();
				break;
			case 2:
				editor.previousEntry();
				break;
			case 3:
				editor.nextEntry();
				break;
			case 4:
				optionA.setSelected(accessToggle.isOn());
				break;
			case 5:
				accessToggle.setOn(optionA.isSelected());
				break;
			case 6:
				getEditor().setOption(optionB.isSelected());
				break;
			case 7:
				listener.actionPerformed(event);
				break;
			default:
				AppContext.getInstance().dispatchAction(event);
				break;
		}

		return true;
	}

	@Override
	protected void writeOutput(StatusListener listener, String text, int level) {
		if ((level & 0x100) != 0) {
			output.log(text, LogLevel.ERROR);
		} else if ((level & 0x40) != 0) {
			output.log(text, LogLevel.RESULT);
		}
	}

	public int getMode() {
		return ActionIds.getId(modeCombo.getItemAt(modeCombo.getSelectedIndex()));
	}

	public void selectMode(int mode) {
		if (mode == -1) {
			return;
		}

		int item = ActionIds.toMode(mode);
		if (inSession) {
			pendingMode = item;
		} else {
			pendingMode = -1;
			modeCombo.setSelectedItem(ActionIds.getName(item == 5 ? 3 : item));
		}
	}

	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x21;
		}

		return chars;
	}

	// XORs each char with the key and a mask that cycles every 7 positions
	private static String decode(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 54;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 82;
					break;
				case 3:
					mask = 14;
					break;
				case 4:
					mask = 43;
					break;
				case 5:
					mask = 88;
					break;
				default:
					mask = 33;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}

		return new String(chars).intern();
	}

	private static final String[] strings5;

	// Builds the decoded string table from its encoded chunks
	static {
		String[] decoded = new String[34];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u0006';
		int position = -1;
		outer:
		while (true) {
			int key = 101;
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
						chunkLength = '\u0006';
						position = -1;
						break;
				}
				key = 36;
				position++;
				chunk = encoded.substring(position, position + chunkLength);
				stage = 0;
			}
		}
		strings5 = decoded;
	}
}
