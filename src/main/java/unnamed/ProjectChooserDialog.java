package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.Charset;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import solsavo.tool.SolsaVoDialog;

/**
 * Dialog for choosing a project to link a file to.
 */
public class ProjectChooserDialog extends SolsaVoDialog {

  /** List model of all known projects. */
  private DefaultListModel<Project> listModel;

  /** The visible list of all projects. */
  private JList<Project> projectList;

  /** The check box whose state is reported by {@link #wasAccepted()}. */
  private JCheckBox optionBox;

  /** The button that is only enabled while a project is selected. */
  private JButton okButton;

  /** The file to link to a project. */
  private File file;

  /** The encoding to use. */
  private Charset charset;

  /** The chosen project, if any. */
  private Project result;

  /** The state of the option box when a project was chosen. */
  private boolean accepted;

  /**
   * Creates a dialog for choosing a project to link a file to.
   * 
   * @param parent The parent window.
   * @param file The file to add a link to a project, must not be {@code null}.
   * @param charset The encoding to use with this file.
   */
  public ProjectChooserDialog (Window parent, File file, Charset charset) {
    super(parent);
    setUp(file, charset);
  }


  /**
   * Returns the result.
   * 
   * @return The chosen project. May be {@code null}.
   */
  public Project getResult () {
    return result;
  }


  /**
   * Returns the option state.
   * 
   * @return The state of the option box at the time a project was chosen.
   */
  public boolean wasAccepted () {
    return accepted;
  }


  /**
   * Creates a new project by showing a dialog. If a project was created, it is selected and this
   * dialog is closed.
   */
  private void createProject () {
    File currentDirectory;
    boolean addDirToSourcePath = false;
    final String sourceRoot = FileUtils.getSourceRoot(file, charset);
    if (sourceRoot != null) {
      String rootPath;
      final String rootSuffix = File.separator + strings[2];
      if (sourceRoot.endsWith(rootSuffix)) {
        rootPath = sourceRoot.substring(0, sourceRoot.length() - 4);
        addDirToSourcePath = true;
      }
      else {
        rootPath = sourceRoot;
      }
      currentDirectory = new File(rootPath);
    }
    else {
      currentDirectory = ChooserDefaults.getDefaultDirectory();
    }
    // Use the file name without its extension as the default project name.
    String fileName = file.getName();
    final int classSuffix = fileName.lastIndexOf('.');
    if (classSuffix > 0) {
      fileName = fileName.substring(0, classSuffix);
    }
    final NewProjectDialog dialog =
        new NewProjectDialog(this, currentDirectory, false, addDirToSourcePath, false, fileName);
    dialog.setModal(true);
    dialog.pack();
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);
    dialog.dispose();
    reloadList();
    final File projectFile = dialog.getProjectFile();
    if (projectFile != null) {
      // As the project is now created, search for it in the list.
      final Project project = Project.find(projectFile);
      if (project != null) {
        projectList.setSelectedValue(project, true);
        result = project;
        accepted = optionBox.isSelected();
        dispose();
      }
    }
  }


  /**
   * Refreshes the list by adding all known projects.
   */
  private void reloadList () {
    listModel.clear();
    for (final Project p : Project.getProjects()) {
      listModel.addElement(p);
    }
  }


  /**
   * Sets up the UI.
   * 
   * @param file The file to add a link to a project.
   * @param charset The encoding to use with this file.
   */
  private void setUp (File file, Charset charset) {
    this.file = file;
    this.charset = charset;
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setModal(true);
    setTitle(strings[3]);
    final FormPanel form = new FormPanel();
    getContentPane().add(form);
    final String filePath = this.file.getAbsolutePath();
    form.add(new MessageLabel(strings[4] + filePath + strings[5]), 523);
    form.addButtons(strings[13], null, 523, listener);
    form.addLabel(strings[12], 523);
    listModel = new DefaultListModel<>();
    projectList = new FileList<>(listModel, strings[7]);
    reloadList();
    projectList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    projectList.addListSelectionListener(new ListSelectionListener() {

      @Override
      public void valueChanged (ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
          return;
        }
        final int index = projectList.getSelectedIndex();
        okButton.setEnabled(index >= 0 && !Project.getProjects().isEmpty());
      }
    });
    form.add(new ScrollPane(projectList), 31);
    optionBox = new JCheckBox(strings[11], true);
    form.add(optionBox, 9);
    okButton = form.addButtons(strings[0], null, 523, listener)
        .getButton(strings[6]);
    okButton.setEnabled(false);
  }


  /**
   * Browses for a project file. If it's a valid project, it will be selected immediately.
   */
  private void browseProject () {
    final File currentDirectory = (file != null ? file : ChooserDefaults.getDefaultDirectory());
    final NewFileChooser chooser = new NewFileChooser(DialogMode.OPEN, this,
        currentDirectory);
    chooser.prepare();
    chooser.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed (ActionEvent e) {
        if (e.getActionCommand().equals(strings[14])) {
          final File projectFile = chooser.getSelectedFile();
          if (projectFile == null) {
            return;
          }
          final File orgFile = LinkResolver.resolve(projectFile);
          final boolean ok =
              AppContext.getInstance().openProject(orgFile, chooser.getDialog(), true, true, true,
                  true, false);
          if (ok) {
            chooser.setDialogVisible(false);
            reloadList();
            // Search for the opened project in the list.
            final Project project = Project.find(orgFile);
            if (project == null) {
              return;
            }
            if (!project.containsFile(
                ProjectChooserDialog.this.file)) {
              projectList.setSelectedValue(project, true);
              result = project;
              accepted = optionBox.isSelected();
            }
            dispose();
          }
        }
      }
    });
    chooser.getDialog().setModal(true);
    chooser.setDialogVisible(true);
    chooser.getDialog().dispose();
  }


  /** The listener. */
  private final ActionListener listener = new ActionListener() {

    @Override
    public void actionPerformed (ActionEvent e) {
      final String command = e.getActionCommand();
      if (command.equals(strings[8])) {
        dispose();
      }
      else if (command.equals(strings[9])) {
        final Project project = projectList.getSelectedValue();
        if (project != null) {
          result = project;
          accepted = optionBox.isSelected();
          dispose();
        }
      }
      else if (command.equals(strings[10])) {
        browseProject();
      }
      else if (command.equals(strings[1])) {
        createProject();
      }
    }
  };

  private static final String[] strings;
  static {
    String[] decryptedStrings = new String[15];
    int decryptedStringsPos = 0;
    String encryptedStrings = "";
    int encryptedStringsLength = encryptedStrings.length();
    char currentBlockLength = 10;
    int encryptedStringsPos = -1;
    int firstKey = 121;
    int secondKey = 0x4B;
    int part = 0;
    while (true) {
      encryptedStringsPos++;
      String encryptedBlock =
          encryptedStrings.substring(encryptedStringsPos, encryptedStringsPos + currentBlockLength);
      switch (part) {
        
          case 1:
            decryptedStrings[decryptedStringsPos++] =
                decodeString(secondKey, toXorChars(encryptedBlock));
            if ((encryptedStringsPos += currentBlockLength) < encryptedStringsLength) {
              currentBlockLength = encryptedStrings.charAt(encryptedStringsPos);
              continue;
            }
            else {
              strings = decryptedStrings;
              break;
            }
          default:
            decryptedStrings[decryptedStringsPos++] =
                decodeString(firstKey, toXorChars(encryptedBlock));
            if ((encryptedStringsPos += currentBlockLength) < encryptedStringsLength) {
              currentBlockLength = encryptedStrings.charAt(encryptedStringsPos);
              continue;
            }
            else {
              encryptedStrings = "";
              encryptedStringsLength = encryptedStrings.length();
              currentBlockLength = 39;
              encryptedStringsPos = -1;
              part = 1;
              continue;
            }
        
      }
      break;
    }
  }


  /**
   * Converts a block to characters, masking single-character blocks.
   */
  private static char[] toXorChars (String block) {
    final char[] chars = block.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x73;
    }
    return chars;
  }


  /**
   * Decodes the characters in place with the given key.
   */
  private static String decodeString (int key, char[] chars) {
    for (int pos = 0; pos < chars.length; pos++) {
      int mask;
      switch (pos % 7) {
        case 0:
          mask = 31;
          break;
        case 1:
          mask = 7;
          break;
        case 2:
          mask = 89;
          break;
        case 3:
          mask = 124;
          break;
        case 4:
          mask = 95;
          break;
        case 5:
          mask = 102;
          break;
        default:
          mask = 115;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
