package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * The program's file chooser: it lives in a dialog of its own ({@link #getDialog()}), shown and hidden with
 * {@link #setDialogVisible}, and tells its action listeners when a file is approved
 * ({@link JFileChooser#APPROVE_SELECTION}), which hide it when they are done. Below its file list it has a
 * panel for options ({@link #getOptionsPanel()}), at its side an accessory panel, and, as its
 * {@link FileChooserOption}s ask, a message bar, a help button and a pin that keeps it open.
 */
public class BaseFileChooser extends JFileChooser {
    /** The action command of the help button. */
    public static final String HELP_SELECTION = "HelpSelection";

    /** When the message now shown was shown (ms), 0 for none. */
    long messageTime;
    /** The message bar. */
    final JLabel statusLabel = new JLabel(" ");

    private final Component parent;
    private final DialogMode mode;
    private final EnumSet<FileChooserOption> flags;
    private final FormPanel optionsPanel = new FormPanel();
    private final FormPanel accessoryPanel = new FormPanel();
    private final JToggleButton pin = new JToggleButton("Keep open");
    private JDialog dialog;
    private boolean laidOut;

    /**
     * A chooser with the texts of its approve button given one by one.
     *
     * @param initialPattern the name pattern of the files listed first (a {@link PatternFileFilter}), or null
     * @param prompt the title of the dialog
     * @param controlText the text of the approve button
     * @param controlMnemonic its mnemonic, 0 for none
     * @param acceptName the accessible name of the chooser
     * @param buttonText the tool tip of the approve button
     * @param nativePreferred whether the platform's look is wanted (the chooser keeps the program's)
     */
    public BaseFileChooser(Component parent, DialogMode mode, String initialPattern, EnumSet<FileChooserOption> flags,
            String prompt, String controlText, char controlMnemonic, String acceptName, String buttonText,
            boolean nativePreferred, File initialDir) {
        this(mode != null ? mode : DialogMode.OPEN, parent, prompt, flags, controlText, initialDir);
        if (controlMnemonic != 0) {
            setApproveButtonMnemonic(controlMnemonic);
        }
        setApproveButtonToolTipText(buttonText);
        getAccessibleContext().setAccessibleName(acceptName);
        if (initialPattern != null) {
            PatternFileFilter filter = new PatternFileFilter(initialPattern);
            addChoosableFileFilter(filter);
            setFileFilter(filter);
        }
    }

    public BaseFileChooser(DialogMode mode, Component parent, String title, File initialDir) {
        this(mode, parent, title, EnumSet.noneOf(FileChooserOption.class), null, initialDir);
    }

    /**
     * @param title the title of the dialog
     * @param flags what the chooser has beside its file list; null for nothing
     * @param approveText the text of the approve button, null for the mode's
     * @param initialDir the folder listed first, null for the default one
     */
    public BaseFileChooser(DialogMode mode, Component parent, String title, EnumSet<FileChooserOption> flags,
            String approveText, File initialDir) {
        super(initialDir != null ? initialDir : ChooserDefaults.getDefaultDirectory());
        this.parent = parent;
        this.mode = mode;
        this.flags = flags != null ? flags : EnumSet.noneOf(FileChooserOption.class);
        setDialogType(mode == DialogMode.OPEN ? OPEN_DIALOG
                : mode == DialogMode.SAVE || mode == DialogMode.NEW ? SAVE_DIALOG : CUSTOM_DIALOG);
        setDialogTitle(title);
        setApproveButtonText(approveText != null ? approveText : mode.approveText);
        setAccessory(accessoryPanel);
        accessoryPanel.setVisible(false);
        addMouseMotionListener(new StatusClearListener(this));
    }

    /** What the chooser is for. */
    public DialogMode getMode() {
        return mode;
    }

    /** The panel below the file list, where options go. */
    public FormPanel getOptionsPanel() {
        return optionsPanel;
    }

    /** The same as {@link #getOptionsPanel()}. */
    public FormPanel getFormPanel() {
        return optionsPanel;
    }

    /** The panel at the side of the file list; it shows once something is added to it. */
    public FormPanel getAccessoryPanel() {
        accessoryPanel.setVisible(true);
        return accessoryPanel;
    }

    /** Adds a choosable file filter. */
    public void addFileFilter(FileFilter filter) {
        addChoosableFileFilter(filter);
    }

    /** Shows the file name (in the current folder) in the name field. */
    public void setFileName(String name) {
        setSelectedFile(new File(getCurrentDirectory(), name));
    }

    /** The same as {@link #setFileName}: a new file's name before the user types it. */
    public void setDirectoryName(String name) {
        setFileName(name);
    }

    /** The flags that file icons are drawn with: the number of the icon size. */
    public int getDisplayFlags() {
        return 0;
    }

    /**
     * The name patterns of a filter, with which a typed name without an extension is completed when saving;
     * empty for other filters.
     */
    protected List<String> getFilterPatterns(FileFilter filter) {
        List<String> patterns = new ArrayList<>();
        if (filter instanceof ExtensionFileFilter extension) {
            patterns.add("*" + extension.getExtension());
        }
        return patterns;
    }

    /** Shows the message in the message bar; it goes when the mouse moves three seconds later. */
    public void setStatus(CharSequence message) {
        statusLabel.setText(message.toString());
        messageTime = System.currentTimeMillis();
    }

    /** Lays the chooser out in its dialog; done before it is first shown if no one did it before. */
    public void initialize() {
        if (laidOut) {
            return;
        }
        laidOut = true;
        JPanel south = new JPanel(new BorderLayout());
        optionsPanel.finishLayout();
        south.add(optionsPanel, BorderLayout.CENTER);
        JPanel bar = new JPanel(new BorderLayout());
        if (flags.contains(FileChooserOption.SHOW_MESSAGE_BAR)) {
            bar.add(statusLabel, BorderLayout.CENTER);
        }
        JPanel buttons = new JPanel();
        if (flags.contains(FileChooserOption.STAYUP_PIN)) {
            buttons.add(pin);
        }
        if (flags.contains(FileChooserOption.HELP_BUTTON)) {
            JButton help = new JButton("Help");
            help.addActionListener(e -> fireActionPerformed(HELP_SELECTION));
            buttons.add(help);
        }
        bar.add(buttons, BorderLayout.EAST);
        south.add(bar, BorderLayout.SOUTH);
        getDialog().getContentPane().add(this, BorderLayout.CENTER);
        getDialog().getContentPane().add(south, BorderLayout.SOUTH);
        getDialog().pack();
        getDialog().setLocationRelativeTo(parent);
    }

    /** The same as {@link #initialize()}. */
    public void initLayout() {
        initialize();
    }

    /** The same as {@link #initialize()}. */
    public void finishSetup() {
        initialize();
    }

    /** The same as {@link #initialize()}. */
    public void buildDialog() {
        initialize();
    }

    /** The same as {@link #initialize()}. */
    public void setup() {
        initialize();
    }

    /** The same as {@link #initialize()}. */
    public void prepare() {
        initialize();
    }

    /** The dialog that shows the chooser; not modal unless made so. */
    public JDialog getDialog() {
        if (dialog == null) {
            Window owner = parent == null ? null : parent instanceof Window w ? w : SwingUtilities.getWindowAncestor(parent);
            dialog = new JDialog(owner, getDialogTitle());
            dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            dialog.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    fireActionPerformed(CANCEL_SELECTION);
                }
            });
        }
        return dialog;
    }

    /** Shows or hides the chooser's dialog (it stays while pinned open); it is laid out first if no one did. */
    public void setDialogVisible(boolean visible) {
        if (!visible && pin.isSelected()) {
            return;
        }
        if (visible) {
            initialize();
            getDialog().setTitle(getDialogTitle());
            rescanCurrentDirectory();
        }
        getDialog().setVisible(visible);
    }

    /** The same as {@link #setDialogVisible}. */
    public void setChooserVisible(boolean visible) {
        setDialogVisible(visible);
    }

    /**
     * Completes a name typed without an extension with that of the filter when saving, then tells the
     * listeners; they hide the dialog when they are done with the file.
     */
    @Override
    public void approveSelection() {
        File selected = getSelectedFile();
        if (selected != null && getDialogType() == SAVE_DIALOG && !selected.getName().contains(".")) {
            for (String pattern : getFilterPatterns(getFileFilter())) {
                if (pattern.startsWith("*.")) {
                    setSelectedFile(new File(selected.getParentFile(), selected.getName() + pattern.substring(1)));
                    break;
                }
            }
        }
        if (getSelectedFile() != null && getSelectedFile().getParentFile() != null) {
            ChooserDefaults.setDefaultDirectory(getSelectedFile().getParentFile());
        }
        super.approveSelection();
    }

    /** Hides the dialog and tells the listeners. */
    @Override
    public void cancelSelection() {
        if (dialog != null) {
            dialog.setVisible(false);
        }
        super.cancelSelection();
    }
}
