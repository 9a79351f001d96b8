package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

public class SearchFileChooser2 extends CharsetFileChooser {
	public SearchFileChooser2(Component parent) {
		super(DialogMode.SEARCH, parent, null, null, null, EnumSet.noneOf(ChooserOption.class), EnumSet.noneOf(FileChooserOption.class), null);

		this.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		this.setFileName(texts[3]);
		this.setMultiSelectionEnabled(true);

		FormPanel formPanel = this.getFormPanel();
		final JCheckBox recursiveCheckBox = new JCheckBox(texts[0], true);
		formPanel.add(recursiveCheckBox, 0x8419);
		final JCheckBox clearCheckBox = new JCheckBox(texts[6], true);
		formPanel.add(clearCheckBox, 0x8419);
		this.updateState();

		this.getDialog().setTitle(texts[8]);
		this.setApproveButtonText(texts[2]);
		this.setApproveButtonMnemonic('C');
		this.setApproveButtonToolTipText(texts[1]);
		this.setFilterIndex(3);

		this.addActionListener(event -> {
			if(!event.getActionCommand().equals(texts[5])) return;

			BusyState.begin();
			File[] files = this.getSelectedFiles();

			ArrayList<File> list = new ArrayList<>();
			collectFiles(list, files, recursiveCheckBox.isSelected());
			this.compileFiles(list, clearCheckBox.isSelected());
			BusyState.end();
		});
	}

	private void compileFiles(List<? extends File> files, boolean preCompile) {
		if(!MenuProvider.isAvailable(ToolAction.COMPILE, this, null, texts[7], true)) return;

		new NextFileRunner(this, preCompile, files).onFinished(new PostExecData(0, false, false));
	}

	private static void collectFiles(List<? super File> list, final File[] files,
	                                 final boolean recursive) {
		HashSet<File> sibylline = new HashSet<>();
		for(File file : files) collectFiles(sibylline, list, file, recursive);
	}

	private static void collectFiles(Set<? super File> sibylline, List<? super File> list,
	                                 final File file, final boolean recursive) {
		if(!file.isDirectory()) {
			if(StringUtils.matchesExtension(file.getName(), texts[4])) {
				list.add(file);
			}
			return;
		}
		// Directories already visited are skipped to avoid cycles.
		if(recursive) {
			File canonical = FileOps.canonicalFile(file);
			if(sibylline.contains(canonical)) return;
			sibylline.add(canonical);
		}

		File[] files = file.listFiles();
		if(files == null) return;
		for(File f : files) {
			if(!f.isDirectory() || recursive) {
				collectFiles(sibylline, list, f, recursive);
			}
		}
	}

	private static final String[] texts;

	static {
		String[] decoded = new String[9];
		int count = unpack(decoded, 0, "", '\u0013', 88);
		unpack(decoded, count, "", '\u000b', 12);
		texts = decoded;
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
			chars[0] ^= 0x46;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for(int j = 0; j < chars.length; j++) {
			int mask;
			switch(j % 7) {
				case 0:
					mask = 60;
					break;
				case 1:
					mask = 97;
					break;
				case 2:
					mask = 54;
					break;
				case 3:
					mask = 47;
					break;
				case 4:
					mask = 60;
					break;
				case 5:
					mask = 122;
					break;
				default:
					mask = 70;
					break;
			}
			chars[j] = (char) (chars[j] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
