/*
 * Save dialog with a project selector under the charset choice. load fills the combo box with a
 * leading null entry, then each project from Project.listAll, and points the dialog at a directory
 * through updateDirectory. Picking a project later fires the action listener, which calls
 * updateDirectory again. The updating flag blocks directory changes while load rebuilds the list.
 * The packageName stored by load makes a matching package subfolder win over the project
 * directory.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JComboBox;

public class SaveFileChooser extends CharsetFileChooser {

	private final FormPanel panel;
	private final JComboBox<DisplayWrapper> comboBox;
	/**
	 * True only while load repopulates the combo box, so the events fired by removeAllItems,
	 * addItem and setSelectedIndex don't reach updateDirectory.
	 */
	private boolean updating;
	private String packageName;

	public SaveFileChooser(Component component, List<String> filters, String currentName, File directory) {
		super(DialogMode.SAVE, component, filters, currentName, strings2[0], EnumSet.of(ChooserOption.CHARSET_CHOICE),
				EnumSet.noneOf(FileChooserOption.class), directory);
		this.panel = new FormPanel();
		String text = strings2[1];
		this.panel.addLabel(text, 0x8701);

		this.comboBox = new LabelledComboBox<>(text);
		this.comboBox.addActionListener(event -> {
			// Combo box events with any other action command are ignored.
			if (!event.getActionCommand().equals(strings2[2])) return;
			this.updateDirectory();
		});
		this.panel.add(this.comboBox, 0x800b);
		this.panel.finishLayout();

		this.getFormPanel().add(this.panel, 0x583);
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * Gets the selected project.
	 */
	public Project getSelectedSource() {
		// The leading entry added by load wraps null, which updateDirectory handles as no project
		// chosen.
		return ComponentUtil.getSelected(this.comboBox).value;
	}

	public void load(int filterIndex, String packageName, String currentName) {
		this.packageName = packageName;
		this.setFilterIndex(filterIndex);
		List<Project> projectList = Project.listAll();
		this.updating = true;
		this.comboBox.removeAllItems();
		this.comboBox.addItem(new DisplayWrapper(null));
		for(Project project : projectList) {
			this.comboBox.addItem(new DisplayWrapper(project));
		}
		this.comboBox.setSelectedIndex(0);
		this.updating = false;

		// The flag is already cleared here, so this one call sets the directory for index 0, which
		// is the default directory.
		this.updateDirectory();

		// Always hide the panel when there are no open projects.
		this.panel.setVisible(filterIndex >= 0 && filterIndex != 10 && !projectList.isEmpty());
		if(currentName != null) {
			this.setSelectedFileName(currentName);
		}
	}

	/**
	 * Updates the current directory based on the selected package path of the
	 * project.
	 */
	private void updateDirectory() {
		if(this.updating) return;
		Project project = this.getSelectedSource();
		final File directory;
		if(project == null) {
			directory = ChooserDefaults.getDefaultDirectory();
		} else {
			directory = project.getDirectory(96);
			if(this.packageName != null && !this.packageName.isEmpty()) {
				// A package name such as a.b.c becomes the path a/b/c under the project directory;
				// if that folder doesn't exist, the project directory itself is used.
				File packageDirectory = new File(directory, this.packageName.replace('.', File.separatorChar));
				if(packageDirectory.exists()) {
					this.setCurrentDirectory(packageDirectory);
					return;
				}
			}
		}
		this.setCurrentDirectory(directory);
	}

	private static final String[] strings2;

	static {
		String[] decoded = new String[3];
		unpack(decoded, 0, "", '\u0010', 119);
		strings2 = decoded;
	}

	// Each entry is preceded by its length, except the first, whose length is given.
	private static int unpack(String[] target, int count, String packed, int firstLength, int key) {
		// Each entry takes length chars, then one char gives the next entry's length; the returned
		// slot lets a second call continue filling the same array.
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
		// Single-char entries get an extra xor before decode.
		if(chars.length < 2) {
			chars[0] ^= 0x11;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for(int j = 0; j < chars.length; j++) {
			int mask;
			switch(j % 7) {
				case 0:
					mask = 16;
					break;
				case 1:
					mask = 20;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 33;
					break;
				case 4:
					mask = 35;
					break;
				case 5:
					mask = 12;
					break;
				default:
					mask = 17;
					break;
			}
			// Each char is xored with the key combined with a mask that repeats every seven
			// positions.
			chars[j] = (char) (chars[j] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
