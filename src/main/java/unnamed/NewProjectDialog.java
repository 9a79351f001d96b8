package unnamed;

import java.awt.CardLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class NewProjectDialog extends SolsaVoDialog {

	private static final NamedCount[] fieldSpecs;

	private static final ChoiceBase[] projectTypes;

	private ChoiceBase selectedType = projectTypes[0];

	private JLabel stepLabel;

	private FormPanel cardPanel;

	private CardLayout cardLayout;

	private JButton backButton;

	private JButton nextButton;

	private MarkedFileChooser fileChooser;

	private JComboBox<ChoiceBase> typeCombo;

	private JTextField nameField;

	private JCheckBox subdirCheck;

	private JLabel[] fieldLabels;

	private JTextField[] fieldValues;

	private JCheckBox showAllCheck;

	private JTextField directoryField;

	private JTextField projectFileField;

	private JCheckBox openAfterCheck;

	private JCheckBox addToWorkspaceCheck;

	/**
	 * the card name of each step, used by the CardLayout
	 */
	private String[] stepTitles;

	private String[] stepDescriptions;

	private int stepIndex;

	private final String defaultValue = strings[0];

	private File selectedFile;

	private boolean subdirDefault;

	public NewProjectDialog(Window window, File path, boolean addWorkspace) {
		super(window, strings[12], EnumSet
				.of(SolsaVoDialog.Flags.DOUBLE_PACK));
		init(path, addWorkspace, false, null);
	}

	public NewProjectDialog(Window window, File path, boolean generateKey,
			boolean javaProject, boolean projectFolder, String user) {
		super(window, strings[48], EnumSet
				.of(SolsaVoDialog.Flags.DOUBLE_PACK));
		this.subdirDefault = projectFolder;
		init(path, generateKey, javaProject, user);
	}

	/**
	 * @return the chosen project file
	 */
	public File getProjectFile() {return selectedFile;}

	public void reset(File defaultDir, boolean initialAddToWorkspace,
			String eventQueueID) {
		stepIndex = 0;
		showStep();

		fileChooser.setSelectedFile(defaultDir);
		fileChooser.setCurrentDirectory(defaultDir);
		nameField.setText(eventQueueID != null ? eventQueueID : "");
		subdirCheck.setSelected(this.subdirDefault);
		loadFieldValues();
		showAllCheck.setSelected(false);
		updateFieldVisibility();
		openAfterCheck.setSelected(initialAddToWorkspace);
		addToWorkspaceCheck.setSelected(false);
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			nameField.requestFocusInWindow();
			if (!nameField.getText().isEmpty()) {
				nameField.selectAll();
			}
		}
		super.setVisible(visible);
	}

	private FormPanel createTypePanel(boolean reloadFieldValues) {
		FormPanel result = new FormPanel();

		result.addLabel(strings[22], 768);
		typeCombo = new PreferredSizeComboBox<ChoiceBase>(strings[38]);
		for (ChoiceBase type : projectTypes) {typeCombo.addItem(type);}
		this.selectedType = (reloadFieldValues ? projectTypes[1] : projectTypes[0]);
		typeCombo.setSelectedItem(this.selectedType);
		typeCombo.addActionListener(e -> {
			ChoiceBase selected = ComponentUtil.getSelected(typeCombo);
			if (!selected.equals(this.selectedType)) {
				this.selectedType = selected;
				loadFieldValues();
				updateFieldVisibility();
			}
		});
		result.add(typeCombo, 33283);
		result.addLabel(strings[43], 33793);
		nameField = new HintTextField(strings[43]);
		result.add(nameField, 33819);
		subdirCheck = new JCheckBox(strings[46]);
		subdirCheck.setToolTipText(strings[16]);
		subdirCheck.setSelected(this.subdirDefault);
		result.add(subdirCheck, 32793);
		return result;
	}

	private boolean validateName() {
		fileChooser.approveSelection();
		if (fileChooser.getSelectedFile() == null) {
			MessageDialog.showError(this, strings[4]);
			return false;
		}
		String projName = nameField.getText().trim();
		if (projName.isEmpty()) {
			MessageDialog.showError(this, strings[26]);
			return false;
		}
		if (!projName.matches(strings[34])) {
			MessageDialog.showError(this, strings[18]);
			return false;
		}
		return true;
	}


	private boolean validateFields() {
		for (int ix = 0; ix < fieldSpecs.length; ix++) {
			if (!fieldValues[ix].getText().matches(strings[6])) {
				String fieldName = fieldSpecs[ix].name;
				MessageDialog.showError(this, strings[47] + fieldName + strings[42]);
				return false;
			}
		}
		return true;
	}

	private void clearFields() {
		for (int i = 0; i < fieldSpecs.length; i++) {fieldValues[i].setText("");}
	}

	private FormPanel createLocationPanel() {
		FormPanel result = new FormPanel();

		String fieldName = strings[9];
		result.addLabel(fieldName, 33793);
		directoryField = new HintTextField(fieldName);
		directoryField.setEditable(false);
		result.add(directoryField, 3);
		fieldName = strings[8];
		result.addLabel(fieldName, 33793);
		projectFileField = new HintTextField(fieldName);
		projectFileField.setEditable(false);
		result.add(projectFileField, 3);
		openAfterCheck = new JCheckBox(strings[39]);
		result.add(openAfterCheck, 32769);
		addToWorkspaceCheck = new JCheckBox(strings[17]);
		result.add(addToWorkspaceCheck, 32769);
		result.addFiller(97);
		result.finishLayout();
		return result;
	}

	private FormPanel createFieldsPanel() {
		FormPanel result = new FormPanel();
		showAllCheck = new JCheckBox(strings[41]);
		showAllCheck.addActionListener(
				e -> updateFieldVisibility()
				);
		result.add(showAllCheck, 32769);
		fieldLabels = new JLabel[fieldSpecs.length];
		fieldValues = new HintTextField[fieldSpecs.length];
		for (int ix = 0; ix < fieldSpecs.length; ix++) {
			NamedCount field = fieldSpecs[ix];
			fieldLabels[ix] = result.addLabel(field.name, 16640);
			fieldValues[ix] = new HintTextField(field.name);
			result.add(fieldValues[ix], 11);
		}
		result.addButtonBar(strings[36], null, 515,
				(ActionListener) (ActionEvent e) -> {
					String command = e.getActionCommand();
				if (command.equals(strings[2])) {
					loadFieldValues();
				} else if (command.equals(strings[14])) {
					clearFields();
				}
		});
		result.addFiller(97);
		result.finishLayout();
		return result;
	}

	private void init(File defaultDir, boolean initialAddToWorkspace,
			boolean reloadFieldValues, String eventQueueID) {
		FormPanel mainPanel = new FormPanel();
		setContentPane(mainPanel);

		this.cardPanel = new FormPanel();
		this.cardLayout = new CardLayout();
		this.cardPanel.setLayout(this.cardLayout);

		stepTitles = new String[3];
		stepDescriptions = new String[3];

		FormPanel filePanel = createFileChooserPanel(reloadFieldValues);
		this.cardPanel.add(filePanel, strings[19]);
		stepTitles[0] = strings[11];
		stepDescriptions[0] = strings[25];

		FormPanel fieldsPanel = createFieldsPanel();
		this.cardPanel.add(fieldsPanel, strings[28]);
		stepTitles[1] = strings[31];
		stepDescriptions[1] = strings[37];

		FormPanel locationPanel = createLocationPanel();
		this.cardPanel.add(locationPanel, strings[33]);
		stepTitles[2] = strings[1];
		stepDescriptions[2] = strings[21];

		stepLabel = new JLabel(stepDescriptions[0]);
		mainPanel.add(stepLabel, 33281);
		JScrollPane scrollPane = new JScrollPane(cardPanel);
		mainPanel.add(scrollPane, 31);
		ButtonBar2 buttonPanel = mainPanel.addButtonBar(strings[45],
				null, 515, buttonHandler);
		backButton = buttonPanel.getButton(strings[23]);
		nextButton = buttonPanel.getButton(strings[10]);
		backButton.setEnabled(false);
		this.getRootPane().setDefaultButton(nextButton);
		nextButton.requestFocusInWindow();
		reset(defaultDir, initialAddToWorkspace, eventQueueID);
	}

	private FormPanel createFileChooserPanel(boolean reloadFieldValues) {
		FormPanel result = new FormPanel();
		fileChooser = new MarkedFileChooser(DialogMode.CHOOSE, null,
				strings[24], null);
		FormPanel typePanel = createTypePanel(reloadFieldValues);
		fileChooser.getAccessoryPanel().add(typePanel, 1415);
		fileChooser.setControlButtonsAreShown(false);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.initLayout();
		result.add(fileChooser, 31);
		return result;
	}

	private void createProject() {
		FileSelection projInfo = buildProjectInfo();

		// write the new project, and load it if successful
		if (Project.create(projInfo.sourceFile, this, false, projInfo.entries)) {
			selectedFile = projInfo.sourceFile;
			setVisible(false);
			FileRemover.process(projInfo.sourceFile);

			AppContext ac = AppContext.getInstance();
			ac.openFile(projInfo.sourceFile,
					ac, true, false, true, true, true);
			Project proj = Project.find(projInfo.sourceFile);
			if (proj != null) {
				if (selectedType.label != null) {
					proj.getSettings().setValue(
							selectedType.level, 41,
							selectedType.label);
				}
				if (addToWorkspaceCheck.isSelected()) {
					proj.refresh(true, true, true, false);
				}
				if (openAfterCheck.isSelected()) {
					proj.open(ac);
				}
			}
		}
	}

	/**
	 * @return a file object for the new project and its parent location
	 */
	private FileSelection buildProjectInfo() {
		FileSelection result = new FileSelection();
		result.targetFile = fileChooser.getSelectedFile();
		String projName = nameField.getText().trim();
		String fileName = Project.getExtension();
		if (projName.endsWith(fileName)
				&& projName.length() > fileName.length()) {
			// strip the extension if it was typed as part of the name
			projName = projName.substring(0,
					projName.length() - fileName.length());
		}
		if (subdirCheck.isSelected()) {
			result.targetFile = new File(result.targetFile, projName);
		}
		result.sourceFile = new File(result.targetFile, projName + fileName);
		result.entries = new ArrayList<ChoiceEntry>();
		for (int ix = 0; ix < fieldSpecs.length; ix++) {
			String value = fieldValues[ix].getText().trim();
			if (!value.isEmpty()) {
				result.entries.add(
						new ChoiceEntry(
								fieldSpecs[ix].count, value));
			}
		}
		return result;
	}

	private void loadFieldValues() {
		for (int ix = 0; ix < fieldSpecs.length; ix++) {
			NamedCount field = fieldSpecs[ix];
			ChoiceEntry value = selectedType.choices.get(field.count);
			fieldValues[ix].setText(value != null ? value.getValue() : "");
		}
	}

	private void showStep() {
		stepLabel.setText(stepDescriptions[stepIndex]);
		cardLayout.show(cardPanel, stepTitles[stepIndex]);
		backButton.setEnabled(stepIndex != 0);
		if (stepIndex == stepTitles.length - 1) {
			nextButton.setText(defaultValue);
			FileSelection projInfo = buildProjectInfo();
			directoryField.setText(projInfo.targetFile.getAbsolutePath());
			projectFileField.setText(projInfo.sourceFile.getAbsolutePath());
		} else {
			nextButton.setText(strings[10]);
		}
	}

	private void updateFieldVisibility() {
		for (int ix = 0; ix < fieldSpecs.length; ix++) {
			boolean visible = showAllCheck.isSelected();
			if (!visible) {
				NamedCount field = fieldSpecs[ix];
				visible = selectedType.choices.get(field.count) != null;
			}
			fieldLabels[ix].setVisible(visible);
			fieldValues[ix].setVisible(visible);
		}
	}

	private final ActionListener buttonHandler =
			(ActionEvent e) -> {
				String command = e.getActionCommand();
				if (command.equals(strings[20])) {
					if (stepIndex >= stepTitles.length - 1) {
						return;
					}
					if (stepIndex == 0 && !validateName()) {
						return;
					}
					if (stepIndex == 1
							&& !validateFields()) {
						return;
					}
					// the fields step is skipped for exclusive types
					if (stepIndex == 0
							&& selectedType.exclusive) {
						stepIndex++;
					}
					stepIndex++;
					showStep();
				} else if (command.equals(strings[15])) {
					if (stepIndex < 1) {
						return;
					}
					if (stepIndex == 2
							&& selectedType.exclusive) {
						stepIndex--;
					}
					stepIndex--;
					showStep();
					nextButton.requestFocusInWindow();
				} else if (command.equals(strings[29])) {
					setVisible(false);
				} else if (command.equals(strings[27])) {
					createProject();
				}
			};

	final private static String[] strings;

	static {
		String[] decoded = new String[49];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u0006';
		int index = -1;
		// each part is preceded by a char holding its length
		while (true) {
			index++;
			decoded[count++] = decode(66, toChars(packed.substring(index, index + partLength)));
			if ((index += partLength) < packedLength) {
				partLength = packed.charAt(index);
				continue;
			}
			break;
		}
		packed = "";
		packedLength = packed.length();
		partLength = '\u000f';
		index = -1;
		while (true) {
			index++;
			decoded[count++] = decode(24, toChars(packed.substring(index, index + partLength)));
			if ((index += partLength) < packedLength) {
				partLength = packed.charAt(index);
				continue;
			}
			break;
		}
		strings = decoded;
		fieldSpecs = new NamedCount[] {new NamedCount(strings[5], 96), new NamedCount(strings[44], 97), new NamedCount(strings[13], 98), new NamedCount(strings[30], 99), new NamedCount(strings[35], 100), new NamedCount(strings[32], 101), new NamedCount(strings[7], 102), new NamedCount(strings[40], 103), new NamedCount(strings[3], 104)};
		projectTypes = new ChoiceBase[] {new FlaggedChoice(), new LabeledChoices(), new DefaultChoice()};
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x65;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int ix = 0; ix < chars.length; ix++) {
			int mask;
			switch (ix % 7) {
				case 0:
					mask = 123;
					break;
				case 1:
					mask = 21;
					break;
				case 2:
					mask = 49;
					break;
				case 3:
					mask = 105;
					break;
				case 4:
					mask = 121;
					break;
				case 5:
					mask = 37;
					break;
				default:
					mask = 101;
					break;
			}
			chars[ix] = (char) (chars[ix] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
