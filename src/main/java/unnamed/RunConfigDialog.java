/*
 * Lets the user set up a run of the project: a file chooser picks the target file, a text field
 * takes extra arguments, and two check boxes set the debug and encryption options. loadSettings
 * fills the controls from an encoded string, and encodeArguments turns them back into one. The run
 * action checks the chosen path, hands everything to Project.execute together with the
 * ProcessHandler and the working directory, then reloads the project. All labels and messages come
 * from the messages table, which the static initializer fills when the class loads.
 */
package unnamed;

import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

@SuppressWarnings("serial")
public class RunConfigDialog extends SolsaVoDialog {
	private final ExtensionFileChooserPanel fileChooser;
	private final JTextField arguments;
	private final JCheckBox appendDebug;
	private final JCheckBox appendEncryption;
	private final Project context;
	private final ProcessHandler fileTabs;
	/**
	 * Null until setWorkingDir is called; passed to execute as it is.
	 */
	private File workingDirectory;
	
	public RunConfigDialog(final Window owner, final File projectFile, final Project context, final ProcessHandler fileTabs)
	{
		super(owner);
		this.context = context;
		this.fileTabs = fileTabs;
		// The file chooser resolves relative paths against this directory. It is the project
		// file's parent, or the project file itself.
		final File configurationCWD = FileOps.parentOrSelf(projectFile);
		
		final FormPanel form = new FormPanel();
		
		form.addHeading(messages[12], 1563);
		
		fileChooser = new ExtensionFileChooserPanel(messages[0], 1, true);
		form.add(fileChooser, 2102);
		fileChooser.setBaseDirectory(configurationCWD);
		
		final JButton useDefault = new JButton(messages[13]);
		useDefault.setToolTipText(messages[1]);
		form.add(useDefault, 9);
		// Resets the chosen file to the default from setDefaultFile; the other controls are left
		// as they are.
		useDefault.addActionListener((e) -> setDefaultFile());
		
		appendDebug = new JCheckBox(messages[5], true);
		form.add(appendDebug, 32785);
		
		appendEncryption = new JCheckBox(messages[16], false);
		form.add(appendEncryption, 32785);
		
		final String placeholder = messages[15];
		form.addHeading(placeholder, 1563);
		arguments = new HintTextField(placeholder);
		form.add(arguments, 2103);
		
		form.setPadding(97);
		getContentPane().add(form);
		
		// Of the two commands, one only hides the dialog. The other runs the target and then
		// reloads the project, so the project reflects what the run changed.
		form.addAction(messages[6], messages[11], 515, (ae) -> {
			final String command = ae.getActionCommand();
			if (command.equals(messages[8])) {
				setVisible(false);
			} else if (command.equals(messages[4])) {
				run();
				RunConfigDialog.this.context.reload();
			}
		});
		form.finish();
		
		pack();
	}
	
	/**
	 * Joins four parts in a fixed order: escaped path, escaped arguments, debug flag, encryption
	 * flag.
	 */
	public String encodeArguments()
	{
		return PathUtil.join(new String[] {"" + PathUtil.escape((CharSequence) fileChooser.getPath()),
				"" + PathUtil.escape((CharSequence) arguments.getText()),
				"" + (appendDebug.isSelected() ? "" : ""),
				"" + (appendEncryption.isSelected() ? "" : "")});
	}
	
	public File getFile()
	{
		return fileChooser.getRelativePath();
	}
	
	/**
	 * Resets the file and the arguments first, so a null string or one with missing entries still
	 * leaves defaults. Each entry is a one-letter key followed by its value, and entries shorter
	 * than two characters are skipped.
	 */
	public void loadSettings(final String encoded)
	{
		setDefaultFile();
		arguments.setText("");
		if (encoded == null)
			return;
		for (final String each : PathUtil.split(encoded, 0, encoded.length())) {
			if (each.length() < 2)
				continue;
			final char key = each.charAt(0);
			final String value = each.substring(1);
			switch (key) {
			case 'a':
			case 'b':
				final String argument = PathUtil.unescape(value, 0, value.length());
				if (key == 'a') {
					fileChooser.setPath(argument);
					// A stored path that no longer exists falls back to the default file.
					if (!fileChooser.getRelativePath().exists())
						setDefaultFile();
				} else
					arguments.setText(argument);
				break;
			case 'c':
				// Any first character other than '0' selects the box.
				appendDebug.setSelected(value.charAt(0) != '0');
				break;
			case 'd':
				appendEncryption.setSelected(value.charAt(0) != '0');
			}
		}
		// If no entry set a path, the default file is used.
		final String path = fileChooser.getFieldText();
		if (path == null || path.trim().isEmpty())
			setDefaultFile();
	}
	
	public void setFile(final File file)
	{
		fileChooser.setBaseDirectory(FileOps.parentOrSelf(file));
	}
	
	@Override
	public void setVisible(final boolean visible)
	{
		// Packs only when going from hidden to shown, then centres on the owner each time it is
		// shown.
		if (visible) {
			if (!isVisible())
				pack();
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(visible);
	}
	
	/**
	 * Without a base directory the field text must be an absolute path. With one, the path is
	 * resolved relative to it. The debug option adds a fixed suffix to the arguments.
	 */
	private void run()
	{
		String arguments = this.arguments.getText();
		if (appendDebug.isSelected())
			arguments += messages[2];
		if (fileChooser.getBaseDirectory() == null) {
			final String path = fileChooser.getFieldText();
			if (path == null || path.trim().isEmpty()) {
				MessageDialog.showError(this, messages[14]);
				return;
			}
			final File file = new File(path);
			if (!file.isAbsolute()) {
				MessageDialog.showError(this, messages[7]);
				return;
			}
			context.execute(file, arguments, this, fileTabs, appendEncryption.isSelected(), workingDirectory);
		} else {
			final String path = fileChooser.getFieldText();
			if (path == null || path.trim().isEmpty()) {
				MessageDialog.showError(this, messages[3]);
				return;
			}
			context.execute(fileChooser.getRelativePath(), arguments, this, fileTabs, appendEncryption.isSelected(), workingDirectory);
		}
	}
	
	private void setDefaultFile()
	{
		// Uses the file the project finds, if there is one. Otherwise it builds a name from the
		// project file: if the extension were ".x", "demo.x" becomes "demo" plus one suffix, while
		// a name without it keeps its full name plus another suffix.
		final File target = context.findFile(99);
		if (target != null) {
			fileChooser.setRelativePath(target.getAbsolutePath());
			return;
		}
		final String main = context.getProjectFile().getName();
		final String extension = Project.getExtension();
		final String filePart;
		if (main.endsWith(extension))
			filePart = main.substring(0, main.length() - extension.length()) + messages[9];
		else
			filePart = main + messages[10];
		fileChooser.setFieldText(File.separatorChar + filePart);
	}
	
	public void setWorkingDir(final File cwd)
	{
		workingDirectory = cwd;
	}
	
	private static final String[] messages;
	// Decodes the string table of this class from its packed form.
	static {
		final String[] decoded = new String[17];
		int count = 0;
		String data = "";
		int length = "".length();
		char chunkLength = '\u0017';
		int index = -1;
		outer: while (true) {
			int key = 98;
			index++;
			String chunk = data.substring(index, index + chunkLength);
			int stage = -1;
			while (true) {
				final String value = decode(key, toChars(chunk));
				switch (stage) {
				case 0:
					decoded[count++] = value;
					if ((index += chunkLength) < length) {
						chunkLength = data.charAt(index);
						break;
					}
					messages = decoded;
					break outer;
				default:
					decoded[count++] = value;
					if ((index += chunkLength) < length) {
						chunkLength = data.charAt(index);
						continue outer;
					}
					data = "";
					length = "".length();
					chunkLength = '\u001d';
					index = -1;
					break;
				}
				key = 68;
				index++;
				chunk = data.substring(index, index + chunkLength);
				stage = 0;
			}
		}
	}
	
	/**
	 * A one-character string gets an extra XOR with 0x22 before decoding.
	 */
	private static char[] toChars(final String s)
	{
		final char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x22;
		return chars;
	}
	
	/**
	 * Each char is XORed with key ^ mask, where the mask cycles through seven values by position
	 * (k % 7). The result is interned.
	 */
	private static String decode(final int key, final char[] chars)
	{
		for (int k = 0;k < chars.length;k++) {
			final int mask;
			switch (k % 7) {
			case 0:
				mask = 117;
				break;
			case 1:
				mask = 58;
				break;
			case 2:
				mask = 76;
				break;
			case 3:
				mask = 15;
				break;
			case 4:
				mask = 73;
				break;
			case 5:
				mask = 12;
				break;
			default:
				mask = 34;
				break;
			}
			chars[k] = (char) (chars[k] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
