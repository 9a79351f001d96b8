package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JCheckBox;

public class NewFileChooser extends MarkedFileChooser {
	private JCheckBox defaultBox;
	private JCheckBox extraBox;

	public NewFileChooser(DialogMode mode, Component component, File directory) {
		this(mode, component, false, directory);
	}

	public NewFileChooser(DialogMode mode, Component component, boolean multiSelect, File directory) {
		super(mode, component, strings3[2], EnumSet.noneOf(FileChooserOption.class), directory);

		if(mode == DialogMode.NEW && !multiSelect) {
			FormPanel panel = this.getFormPanel();
			this.defaultBox = new JCheckBox(strings3[3]);
			this.defaultBox.setToolTipText(strings3[1]);
			this.defaultBox.setSelected(true);
			panel.add(this.defaultBox, 0x8019);
			this.extraBox = new JCheckBox(strings3[0]);
			this.extraBox.setToolTipText(strings3[4]);
			panel.add(this.extraBox, 0x8019);
		}
		final String projectRoot = Project.getDefaultName();
		if(mode == DialogMode.SAVE || mode == DialogMode.NEW) {
			this.setDirectoryName(projectRoot);
		}

		final ExtensionFileFilter filter = new ExtensionFileFilter(projectRoot,
				strings3[5] + projectRoot + "");
		this.addChoosableFileFilter(filter);
		this.setFileFilter(filter);
	}

	public boolean isDefaultSelected() {
		return this.defaultBox.isSelected();
	}

	public boolean isExtraSelected() {
		return this.extraBox.isSelected();
	}

	private static final String[] strings3;

	static {
		String[] decoded = new String[6];
		int count = unpack(decoded, 0, "", '\u000f', 91);
		unpack(decoded, count, "", '@', 50);
		strings3 = decoded;
	}

	// Each entry is preceded by its length, except the first, whose length is given.
	private static int unpack(String[] target, int count, String packed, int firstLength, int key) {
		int length = firstLength;
		int index = 0;
		while(true) {
			target[count++] = decode(key, toChars(packed.substring(index, index + length)));
			index += length;
			if(index >= packed.length()) return count;
			length = packed.charAt(index);
			index++;
		}
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if(chars.length < 2) {
			chars[0] ^= 0xd;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for(int j = 0; j < chars.length; j++) {
			int mask;
			switch(j % 7) {
				case 0:
					mask = 20;
					break;
				case 1:
					mask = 54;
					break;
				case 2:
					mask = 84;
					break;
				case 3:
					mask = 22;
					break;
				case 4:
					mask = 54;
					break;
				case 5:
					mask = 29;
					break;
				default:
					mask = 13;
					break;
			}
			chars[j] = (char) (chars[j] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
