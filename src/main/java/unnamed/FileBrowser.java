package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class FileBrowser<T> extends FormPanel implements SizedComponent {

    private static File startDirectory; // Optional start directory used when the component is created
    private static final int MAX_HISTORY = 20;
    private static final File systemDirectory;
    private static final Rectangle unitBounds = new Rectangle(0, 0, 1, 1);
    private String debugLog = "";
    FileModel<T> fileModel;
    private File currentDirectory;

    final DefaultListModel<FileEntry> listModel;
    final JList<FileEntry> fileList;
    private final JComboBox<FileEntry2> pathComboBox;
    private final JPopupMenu bookmarksMenu;
    private final JButton upButton;
    private final JButton backButton;
    private final JButton forwardButton;
    private List<File> roots;
    private FileFilter currentFilter;
    private final Collection<SelectionListener> listeners = new ArrayList<>();
    private final JComboBox<FileFilter> filterComboBox;
    private final JScrollPane scrollPane;
    private boolean suppressPathEvents;
    private final PatternFileFilter typedFilter = new PatternFileFilter("");
    private MainFrame navigationHandler;
    private final List<File> history = new ArrayList<>();
    private int historyIndex;
    private boolean showHidden; // show hidden files in the list
    private boolean rebuildingRoots; // guard against firing pathComboBox events during roots rebuild
    private boolean rebuildingMenu; // guard against firing ActionListener during menu rebuild
    private final ActionListener actionListener = event -> {
        String actionCommand = event.getActionCommand();
        if (event.getSource() instanceof JMenuItem && !actionCommand.startsWith(strings[31])) {
            load(new File(actionCommand), true, false, false, true);
        } else if (actionCommand.equals(strings[1])) {
            File parent;
            if (currentDirectory == null) {
                return;
            }
            if (((parent = fileModel.getParent(currentDirectory)) != null)) {
                load(parent, false, false, true, true);
            }
        } else if (actionCommand.equals(strings[12])) {
            fileModel.refreshModel();
            reload();
        } else if (actionCommand.equals(strings[15])) {
            createFolder();
        } else if (actionCommand.equals(strings[36])) {
            goBack();
        } else if (actionCommand.equals(strings[3])) {
            goForward();
        } else if (actionCommand.equals(strings[7])) {
            navigationHandler.handleCommand(this);
        } else if (actionCommand.equals(strings[40])) {
            if (currentDirectory == null) {
                return;
            }
            navigationHandler.handleFileCommand(this, currentDirectory.getName(), currentDirectory.getAbsolutePath());
        }
    };
    private final FileSorter sorter = new FileSorter(this);
    /**
     * File to select once the FileBrowser is shown.
     */
    File pendingFile;
    private static final String[] strings;

    static {
        String[] decoded = new String[57];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\t';
        int offset = -1;
        outer: while (true) {
            int key = 112;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < dataLength) {
                            chunkLength = data.charAt(offset);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < dataLength) {
                            chunkLength = data.charAt(offset);
                            continue outer;
                        }
                        // switch to the second data block
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0004';
                        offset = -1;
                        break;
                }
                key = 87;
                offset++;
                chunk = data.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
        systemDirectory = new File(System.getProperty(strings[24]));
    }

    public FileBrowser(FileModel<T> fileModel) {
        super(0.5);
        this.fileModel = fileModel;
        RootContext root = this.fileModel.getRootContext();
        navigationHandler = new MainFrame(
                root,
                strings[33],
                strings[6],
                strings[32],
                FileKind.DIRECTORY);
        filterComboBox = new FilterComboBox(this, strings[48]);
        add(filterComboBox, 1162);
        filterComboBox.setEditable(true);
        List<FileFilter> filters = this.fileModel.getFilters();
        currentFilter = filters.get(0);
        filters.forEach(f -> filterComboBox.addItem(f));
        filterComboBox.setMaximumSize(
                new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        filterComboBox.addItemListener(ce -> {
            if (ce.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            Object selectedItem = ComponentUtil.selectedItemOf((JComboBox<?>) ce.getSource());
            if (currentFilter.toString().equals(selectedItem.toString())) {
                return;
            }
            if (selectedItem instanceof FileFilter) {
                currentFilter = (FileFilter) selectedItem;
                reload();
                return;
            }
            applyFilterText((String) selectedItem);
        });
        // done with filter

        JComboBox<FileColumn> sortCombo = new PreferredSizeComboBox<>(strings[27]);
        sortCombo.addItem(FileColumn.NAME);
        sortCombo.addItem(FileColumn.TYPE);
        sortCombo.addItem(FileColumn.EXTENSION);
        sortCombo.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        add(sortCombo, 34187);
        sortCombo.addItemListener(ce -> {
            if (ce.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            sorter.setColumn((FileColumn) sortCombo.getItemAt(sortCombo.getSelectedIndex()));
            reload();
        });
        // icon row
        SeparatorFactory iconBar = DialogButtons.createToggleGroup();
        iconBar.setFloatable(false);
        backButton = new BrowseActionHolder(strings[50], strings[50],
                FileActionFactory.create(ActionKind.BACK));
        forwardButton = new BrowseActionHolder(strings[35], strings[35],
                FileActionFactory.create(ActionKind.FORWARD));
        upButton = new BrowseActionHolder(strings[20], strings[16],
                FileActionFactory.create(ActionKind.UP_FOLDER));
        JButton bookmarksButton = new BrowseActionHolder(strings[25], strings[2],
                FileActionFactory.create(ActionKind.BOOKMARKS_MENU));
        iconBar.addButtons(new AbstractButton[] {
                backButton,
                forwardButton,
                upButton,
                new BrowseActionHolder(strings[37], strings[37],
                        FileActionFactory.create(ActionKind.REFRESH)),
                new BrowseActionHolder(strings[52], strings[28],
                        FileActionFactory.create(ActionKind.NEW_FOLDER)),
                bookmarksButton
        }, actionListener);
        bookmarksMenu = new BookmarksPopup(strings[22], actionListener);
        bookmarksButton.addActionListener(event -> {
            Component uiComponent = (Component) event.getSource();
            Dimension size = uiComponent.getSize();
            bookmarksMenu.show(uiComponent, 0, size.height);
        });
        add(iconBar, 1419);

        pathComboBox = new ComboEditorMouseBinder(this, strings[49]);
        pathComboBox.setEditable(true);
        add(pathComboBox, 34187);
        listModel = new DefaultListModel<>();
        fileList = new FileList<>(listModel, strings[45]);
        fileList.addKeyListener(new TypeAheadKeyListener(this));
        fileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        fileList.setCellRenderer(new FileCellRenderer(this));
        SelectionSupplier getSelected = () -> fileList.getSelectedValuesList().stream()
                .map(x -> x.file).toList();
        new DragSupport(fileList, getSelected);
        pathComboBox.putClientProperty(strings[11], Boolean.TRUE);
        pathComboBox.setRenderer(new FileCellRenderer(this));
        pathComboBox.addItemListener(ie -> {
            if (rebuildingMenu || rebuildingRoots) { // ignore
                return;
            }
            if (ie.getStateChange() != ItemEvent.SELECTED || suppressPathEvents) {
                return;
            }
            int selectedIndex = pathComboBox.getSelectedIndex();
            if (selectedIndex >= 0) {
                openIndex(selectedIndex);
                return;
            }
            // Selection is not an item -> path entered
            String inputPath = ComponentUtil.textOf(pathComboBox);
            load(new File(inputPath), true, false, false, true);
        });
        refreshRoots(); // prepare the combo choices
        boolean failed = false;
        if (startDirectory != null) {
            failed = !load(startDirectory, false, false, false, true);
            debugLog += strings[23] + startDirectory + strings[21] + failed + "\n";
        }
        if (startDirectory == null || failed) {
            // fall back to the default directory
            load(new File(getHomePath()), true, false, false, true);
        }
        debugLog += strings[26];
        // bind popup
        ComponentUtil.bindPopup(fileList, (component, x, y, exact) -> showContextMenu(x, y, exact));
        // mouse click handler
        FileMouseHandler mouseHandler = new FileMouseHandler(this);
        fileList.addMouseListener(mouseHandler);
        ShortcutKeyListener keyAdapter = new ShortcutKeyListener(this);
        fileList.addKeyListener(keyAdapter);
        scrollPane = new JScrollPane(fileList);
        add(scrollPane, 1511);
        scrollPane.setPreferredSize(new Dimension(0, 0));
        scrollPane.setMinimumSize(new Dimension(0, 0));
        finishLayout();
        // populate the bookmarks menu and rebuild it on every change
        rebuildMenu(navigationHandler.getBookmarkItems());
        navigationHandler.setRebuildListener(li -> rebuildMenu(li));
    }

    private void applyFilterText(String typedText) {
        for (int i = 0, count = filterComboBox.getItemCount(); i < count; i++) {
            FileFilter filter = filterComboBox.getItemAt(i);
            if (filter.toString().equals(typedText)) {
                // apply new or existing filter
                if (currentFilter == filter) {
                    return;
                }
                currentFilter = filter;
                reload();
                return;
            }
        }
        // Apply the typed text as a pattern filter
        boolean validFilter = typedFilter.parsePatterns(typedText);
        if (currentFilter == typedFilter && !validFilter) {
            return;
        }
        currentFilter = typedFilter;
        reload();
    }

    /**
     * Natural order comparison.
     * Dots and whitespace sort before other characters.
     * Sequences of digits are compared by numeric value and sort before other characters.
     * Other characters compare case-insensitively.
     *
     * @return negative if a &lt; b, zero if a == b, positive if a &gt; b
     */
    public static int compareNatural(String a, String b) {
        int i = 0, j = 0;
        while (i < a.length() && j < b.length()) {
            char fa = a.charAt(i);
            char fb = b.charAt(j);
            if ((fa == '.') != (fb == '.')) {
                return fa == '.' ? -1 : 1;
            }
            if (Character.isWhitespace(fa) != Character.isWhitespace(fb)) {
                return Character.isWhitespace(fa) ? -1 : 1;
            }
            if (!Character.isDigit(fa) && !Character.isDigit(fb)) {
                char ca = Character.toLowerCase(fa);
                char cb = Character.toLowerCase(fb);
                if (ca != cb) {
                    return ca < cb ? -1 : 1;
                }
                i++;
                j++;
                continue;
            }
            if (Character.isDigit(fa) != Character.isDigit(fb)) {
                return Character.isDigit(fa) ? -1 : 1;
            }
            // both digits; i0 and j0 end the digit runs
            int i0 = i + 1, j0 = j + 1;
            while (i0 < a.length() && Character.isDigit(a.charAt(i0))) {
                i0++;
            }
            while (j0 < b.length() && Character.isDigit(b.charAt(j0))) {
                j0++;
            }
            while (i < i0 && Character.digit(a.charAt(i), 10) == 0) {
                i++;
            }
            while (j < j0 && Character.digit(b.charAt(j), 10) == 0) {
                j++;
            }
            if (i0 - i != j0 - j) {
                return i0 - i < j0 - j ? -1 : 1;
            }
            while (i < i0) {
                char da = a.charAt(i++);
                char db = b.charAt(j++);
                if (da != db && Character.digit(da, 10) != Character.digit(db, 10)) {
                    return Character.digit(da, 10) < Character.digit(db, 10) ? -1 : 1;
                }
            }
        }
        int ra = a.length() - i, rb = b.length() - j;
        if (ra == rb) {
            return a.compareTo(b);
        }
        return ra < rb ? -1 : 1;
    }

    /**
     * Set optional start folder.
     * Set FileBrowser.startDirectory to location specified, before creating the component.
     * 
     * @param path String
     */
    public static void setStartDirectory(String path) {
        startDirectory = new File(path);
    }

    public void addListener(SelectionListener l) {
        listeners.add(l);
    }

    public void goBack() {
        if (historyIndex <= 1) {
            return;
        }
        historyIndex--;
        load(history.get(historyIndex - 1), true, false, false, false);
    }

    public void navigateTo(File dir) {
        load(dir, false, false, true, true);
    }

    public void goForward() {
        if (historyIndex >= history.size()) {
            return;
        }
        historyIndex++;
        load(history.get(historyIndex - 1), true, false, false, false);
    }

    public String getTitle() {
        return navigationHandler.getText();
    }

    public File getCurrentDirectory() {
        return currentDirectory;
    }

    public FileFilter getFilter() {
        return currentFilter;
    }

    /**
     * Get all filters of the model.
     * 
     * @return List<FileFilter>
     */
    public List<FileFilter> getFilters() {
        return fileModel.getFilters();
    }

    @Override
    public double getHorizontalWeight() {
        return 0.5;
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension minSize = super.getMinimumSize();
        minSize.width = 0;
        return minSize;
    }

    @Override
    public Dimension getFullPreferredSize() {
        Dimension prefSize = getPreferredSize();
        int listSize = listModel.getSize();
        if (listSize > 0) {
            Point location = fileList.indexToLocation(listSize - 1);
            prefSize.height += location.y;
            Rectangle bounds = fileList.getCellBounds(listSize - 1,
                    listSize - 1);
            prefSize.height += bounds.height;
        }
        Insets insets = scrollPane.getInsets();
        prefSize.height += insets.top + insets.bottom + 2;
        return prefSize;
    }

    public String getSelectedPath() {
        if (currentDirectory == null) {
            return null;
        }
        if (!ClassNames.nameOf(currentDirectory).equals(strings[53])) {
            boolean wantFile = fileModel.isDirectory(currentDirectory);
            String cp = currentDirectory.getAbsolutePath();
            String nodePath = fileModel.normalize(cp);
            if (!cp.equals(nodePath)) {
                // the model rewrote the path
                return nodePath;
            }
            // collect display names up to a root
            File current = currentDirectory;
            List<String> components = new ArrayList<>();
            int level = 0;

            Collection<File> roots = new HashSet<>(fileModel.getRootSet());
            while (current != null) {
                components.add(fileModel.displayName(current));
                if (roots.contains(current)) {
                    break;
                }
                level++;
                if (wantFile) {
                    if (level > 20) {
                        return currentDirectory.getPath();
                    }
                } else {
                    if (level > 30) {
                        return currentDirectory.getPath();
                    }
                }
                current = fileModel.getParent(current);
            }
            Collections.reverse(components);
            String selectedPath = PathUtil.commonParentPath(components);
            return strings[30] + selectedPath;
        }
        return fileModel.normalize(currentDirectory.getPath());
    }

    @Override
    public double getVerticalWeight() {
        return 1;
    }

    @Override
    public boolean isOpaque() {
        return false;
    }

    public boolean isShowHidden() {
        return showHidden;
    }

    public void refresh() {
        fileModel.refreshModel();
        reload();
    }

    public void onFileRenamed(File oldPath, File newPath) {
        if (currentDirectory == null) {
            throw new InternalError(strings[41] + debugLog + strings[46]
                    + (roots == null ? strings[8] : roots.size()));
        }
        if (!FileOps.sameCanonicalFile(currentDirectory, oldPath)) {
            return;
        }
        int idx = indexOfFile(newPath);
        if (idx >= 0) {
            onIndexSelected(idx);
            fileList.repaint(fileList.getCellBounds(idx, idx));
        } else {
            refresh();
        }
    }

    public void onFileChanged(File path) {
        if (currentDirectory == null) {
            throw new InternalError(strings[41] + debugLog);
        }
        File canonPath = FileOps.canonicalFile(path);
        if (FileOps.isAncestor(currentDirectory, path)
                || FileOps.isAncestor(FileOps.canonicalFile(currentDirectory), canonPath)) {
            refresh();
        }
    }

    public void onFileDeleted(File path) {
        if (currentDirectory == null) {
            throw new InternalError(strings[51] + debugLog + strings[39]
                    + (roots == null ? strings[10] : roots.size()));
        }
        if (FileOps.sameCanonicalFile(currentDirectory, path)) {
            refresh();
        }
    }

    public void onFileModified(File path, File canonPath) {
        if (currentDirectory == null) {
            throw new InternalError(strings[41] + debugLog + strings[46]
                    + (roots == null ? strings[8] : roots.size()));
        }
        if (!FileOps.sameCanonicalFile(currentDirectory, path)) {
            return;
        }
        int idx = indexOfFile(canonPath);
        if (idx >= 0) {
            onIndexSelected(idx);
            fileList.repaint(fileList.getCellBounds(idx, idx));
        }
    }

    public void onFileMoved(File oldPath, File newPath) {
        if (currentDirectory == null) {
            throw new InternalError(strings[41] + debugLog + strings[46]
                    + (roots == null ? strings[8] : roots.size()));
        }
        if (!FileOps.sameCanonicalFile(currentDirectory, oldPath)) {
            return;
        }
        int idx = indexOfFile(newPath);
        if (idx >= 0) {
            refresh();
        }
    }

    public void removeListener(SelectionListener l) {
        listeners.remove(l);
    }

    public void scrollToFile(File file) {
        int index = indexOfFile(file);
        if (index < 0) {
            return;
        }
        fileList.ensureIndexIsVisible(index);
    }

    public void setSelectedFile(File selectedFile) {
        if (!isShowing()) {
            pendingFile = selectedFile;
            return;
        }
        if (pendingFile == null && selectedFile == null) {
            return;
        }
        if (pendingFile != null && FileOps.sameCanonicalFile(pendingFile, selectedFile)) {
            return;
        }
        if (pendingFile != null) {
            int idx = indexOfFile(pendingFile);
            if (idx >= 0) {
                onIndexSelected(idx);
                fileList.repaint(fileList.getCellBounds(idx, idx));
            }
        }
        pendingFile = selectedFile;
        if (pendingFile != null) {
            int idx = indexOfFile(pendingFile);
            if (idx >= 0) {
                onIndexSelected(idx);
                fileList.repaint(fileList.getCellBounds(idx, idx));
            }
        }
    }

    public void setTypedPath(String text) {
        navigationHandler.setText(text);
    }

    public void setFilePaths(String[] bookmarks) {
        // Create bookmarks[] file names from bookmarks[] paths.
        // File names serve as disambiguated labels, made unique with a counter.
        String[] menuData = new String[bookmarks.length * 2];
        Collection<String> usedNames = new HashSet<>(bookmarks.length);
        for (int i = 0; i < bookmarks.length; i++) {
            final String namePrefix = "", nameSuffix = "";
            String escaped = new File(bookmarks[i]).getName();
            String baseName = escaped;
            int count = 2;
            while (usedNames.contains(escaped)) {
                escaped = baseName + namePrefix + (count++) + nameSuffix;
            }
            menuData[i * 2] = escaped;
            menuData[i * 2 + 1] = bookmarks[i];
            usedNames.add(escaped);
        }
        navigationHandler.setText(PathUtil.joinPaths(menuData));
    }

    public void openDirectory(File directory) {
        if (!FileOps.isEqualFile(directory, currentDirectory)) {
            load(directory, true, false, false, true);
        } else {
            refresh();
        }
    }

    public void setFilter(FileFilter filter) {
        filterComboBox.setSelectedItem(filter);
    }

    public void refreshRoots() {
        List<File> newRoots = fileModel.getRootList();
        if (newRoots.equals(roots)) {
            return;
        }
        roots = newRoots;
        rebuildingRoots = true;
        if (pathComboBox.getItemCount() > 0) {
            pathComboBox.removeAllItems();
        }
        Deque<File> stack = new ArrayDeque<>();
        for (File root : roots) {
            String display = FileOps.sameCanonicalFile(root, systemDirectory)
                    ? strings[14] + root.getAbsolutePath() + ""
                    : fileModel.displayName(root);
            File parent = ParentResolver.resolve(root);
            while (!stack.isEmpty() && (parent == null || !parent.equals(stack.peek()))) {
                stack.pop();
            }
            pathComboBox.addItem(new FileEntry2(
                    root,
                    display,
                    stack.size()));
            stack.push(root);
        }
        rebuildingRoots = false;
    }

    public void setShowHidden(boolean hiddenVisible) {
        showHidden = hiddenVisible;
        reload();
    }

    public void restorePath(String text) {
        String path;
        if (text.startsWith(strings[17])) {
            // root display name followed by child display names
            String[] segments = PathUtil.substringSegments(
                    text, 4, text.length());
            File current = null;
            for (File root : fileModel.getRootSet()) {
                if (fileModel.displayName(root).equals(segments[0])) {
                    current = root;
                    break;
                }
            }
            if (current == null) {
                return; // cannot find root
            }
            File resultFile = current;
            for (int i = 1; i < segments.length; i++) {
                List<File> children = new ArrayList<>();
                boolean success = fileModel.listChildren(current, children);
                if (!success) {
                    break;
                }
                File expectedChild = null;
                for (File child : children) {
                    if (fileModel.displayName(child).equals(segments[i])) {
                        expectedChild = child;
                        break;
                    }
                }
                if (expectedChild == null) {
                    // segment not listed: keep descending by name
                    current = new File(current, segments[i]);
                    continue;
                }
                current = expectedChild;
                resultFile = current;
            }
            openDirectory(resultFile);
            return;
        }
        if (text.equals(strings[44])) {
            path = getHomePath();
        } else {
            path = fileModel.resolve(text);
            if (path == null) {
                path = getHomePath();
            }
        }
        File f = new File(path);
        int loopout = 0;
        while (!f.exists()) {
            if (loopout++ >= 100) {
                break;
            }
            File parent = f.getParentFile();
            if (parent == null) {
                break;
            }
            f = parent;
        }
        openDirectory(f);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (bookmarksMenu != null) {
            SwingUtilities.updateComponentTreeUI(bookmarksMenu);
        }
    }

    private void navigateUpToExisting(File targetFile) {
        File file = fileModel.getParent(targetFile);
        if (file == null) {
            file = targetFile.getParentFile();
        }
        Collection<File> visitedFiles = new HashSet<>();
        while (file != null && !visitedFiles.contains(file)) {
            if (load(file, false, true, false, true)) {
                return;
            }
            visitedFiles.add(file);
            file = fileModel.getParent(file);
        }
        refreshRoots();
        file = fileModel.getParent(targetFile);
        visitedFiles = new HashSet<>();
        while (file != null && !visitedFiles.contains(file)) {
            if (load(file, false, true, false, true)) {
                return;
            }
            visitedFiles.add(file);
            file = fileModel.getParent(file);
        }
        if (currentDirectory != null && load(currentDirectory, false, true, false, true)) {
            return;
        }
        if (load(new File(System.getProperty(strings[0])),
                false, true, false, true)) {
            return;
        }
        for (File root : roots) {
            if (load(root, false, true, false, true)) {
                return;
            }
        }
        // Total failure
        listModel.removeAllElements();
        upButton.setEnabled(false);
    }

    private void openIndex(int idx) {
        if (currentDirectory == null) {
            return;
        }
        if (idx == -1) {
            idx = 0;
        }
        File asFile = roots.get(idx);
        if (FileOps.isEqualFile(asFile, currentDirectory)) {
            return;
        }
        load(asFile, true, false, false, true);
    }

    void notifySelectionChanged(Collection<FileEntry> selected) {
        List<File> selectedFiles = selected.stream()
                .map(x -> x.file).toList();
        listeners.forEach(x -> x.select(selectedFiles));
    }

    void selectFile(File file, boolean forOpen) {
        /*
         * Resolve link targets when opening on Windows.
         */
        if (forOpen && Platform.isWindows()) {
            if (StringOrder.matchesSuffix(file.getName(), strings[42])) {
                String target = LinkResolver.resolve(file.getAbsolutePath());
                if (target != null) {
                    File targetFile = new File(target);
                    if (targetFile.isDirectory()) {
                        // Navigate to the target directory rather than launching it
                        load(targetFile, false, false, true, true);
                        return;
                    }
                    // otherwise pass the resolved target on
                    file = targetFile;
                }
            }
        }
        final File chosen = file;
        listeners.forEach(x -> x.changed(chosen));
        SwingUtilities.invokeLater(fileList::clearSelection);
    }

    private File[] findRootAndChild(File f) {
        File[] result = new File[2];
        File p = f;
        Collection<File> path = new HashSet<>();
        // go up to the model root
        while (p != null && !fileModel.isRoot(p) && !path.contains(p)) {
            path.add(p);
            p = fileModel.getParent(p);
        }
        if (p != null && fileModel.isRoot(p)) {
            result[0] = p;
        }
        // go up to the top-most parent
        p = f;
        path = new HashSet<>();
        while (!path.contains(p)) {
            File ff = p.getParentFile();
            if (ff == null) {
                break;
            }
            path.add(ff);
            p = ff;
        }
        if ((p.getParentFile() != null) || FileOps.sameCanonicalFile(p, result[0])) {
            return result;
        }
        result[1] = p;
        return result;
    }

    private int indexOfFile(File canonical) {
        File file = FileOps.canonicalFile(canonical);
        for (int y = 0; y < listModel
                .getSize(); y++) {
            if (FileOps.sameCanonicalFile(listModel.get(y).file, file)) {
                return y;
            }
        }
        return -1;
    }

    private String getHomePath() {
        File home = FileOps.findDefaultDirectory();
        debugLog += strings[47] + home + "\n";
        return home.getAbsolutePath();
    }

    final List<FileEntry> getSelectedEntries() {
        return fileList.getSelectedValuesList();
    }

    private void createFolder() {
        OptionSpec option2 = MessageDialog.showDialog(this, strings[43], strings[9], null,
                EnumSet.noneOf(DialogOption.class),
                input2 -> {
                    if (input2.isEmpty()) {
                        return strings[34];
                    }
                    Path base;
                    try {
                        base = currentDirectory.toPath();
                    } catch (InvalidPathException ipe) {
                        String ms = ExceptionFormatter.format(ipe);
                        return strings[54] + ms + strings[18];
                    }
                    try {
                        base.resolve(input2);
                        return null;
                    } catch (InvalidPathException ipe) {
                        String ms = ExceptionFormatter.format(ipe);
                        return strings[38] + ms + "";
                    }
                });
        if (option2 == null) {
            return;
        }
        String filtered = option2.getHint();
        if (filtered == null || filtered.isEmpty()) {
            return;
        }
        File res = new File(currentDirectory, filtered);
        if (res.isDirectory()) {
            // folder already exists
            MessageDialog.showInfo(this, strings[29] + filtered + strings[19]);
            return;
        }
        if (!res.mkdirs()) {
            MessageDialog.showError(this, strings[5] + filtered + strings[56]);
            return;
        }
        refresh();
    }

    private void notifyPopup(
            Collection<FileEntry> selected,
            Component source,
            int x,
            int y) {
        List<File> selectedFiles = selected.stream()
                .map(f -> f.file).toList();
        listeners.forEach(l -> l.popup(selectedFiles, source, x, y));
    }

    private void showContextMenu(int x1, int y1, boolean wantExactLocation) {
        if (listeners.isEmpty()) {
            // contextMenu cannot work when no handler at all
            return;
        }
        int index = wantExactLocation ? fileList.locationToIndex(new Point(x1, y1))
                : fileList.getSelectedIndex();
        if (index < 0) {
            return; // no selected file -> do not show context menu
        }
        List<FileEntry> draggedValues;
        if (!fileList.isSelectedIndex(index)) {
            // not selected item under the cursor
            draggedValues = new ArrayList<>();
            draggedValues.add(listModel.getElementAt(index));
            SwingUtilities.invokeLater(() -> fileList.setSelectedIndex(index));
        } else {
            draggedValues = getSelectedEntries();
        }
        if (draggedValues.isEmpty()) {
            return;
        }
        int popupX = x1;
        int popupY = y1;
        if (!wantExactLocation) {
            Rectangle r = fileList.getCellBounds(index, index);
            if (r != null) {
                Rectangle visibleRect = r.intersection(fileList.getVisibleRect());
                popupX = visibleRect.x;
                popupY = visibleRect.y;
            }
        }
        notifyPopup(draggedValues, fileList, popupX, popupY);
    }

    private void reload() {
        refreshRoots(); // returns early if roots are unchanged
        if (currentDirectory == null) {
            return;
        }
        load(currentDirectory, true, false, false, false);
    }

    private void rebuildMenu(BookmarkItem[] items) {
        rebuildingMenu = true;
        int count = bookmarksMenu.getComponentCount();
        // keep the last two fixed entries
        for (int i = 0; i < count - 2; i++) {
            ((AbstractButton) bookmarksMenu.getComponent(0)).removeActionListener(actionListener);
            bookmarksMenu.remove(0);
        }
        for (int i = 0; i < items.length; i++) {
            JMenuItem menuItem = new BookmarkMenuItem(items[i].getLabel(), items[i].getTarget());
            menuItem.addActionListener(actionListener);
            bookmarksMenu.insert(menuItem, i);
        }
        rebuildingMenu = false;
    }

    private boolean load(File file, boolean navigateUpOnFailure, boolean probeOnly, boolean reloadOnFailure,
            boolean addHistory) {
        final File requestedFile = file;
        if (file == null) {
            throw new RuntimeException(strings[13]);
        }
        if (Platform.isWindows()) {
            if (StringOrder.matchesSuffix(file.getName(), strings[55])) {
                String target = LinkResolver.resolve(file.getAbsolutePath());
                if (target != null) {
                    File targetFile = new File(target);
                    if (targetFile.isDirectory()) {
                        file = targetFile;
                    }
                }
            }
            file = FileOps.checkTrailingSpace(file);
        }
        List<FileEntry> selectedValuesList = null;
        if (FileOps.sameCanonicalFile(file, currentDirectory)) {
            selectedValuesList = fileList.getSelectedValuesList();
        }
        fileList.clearSelection();
        if (fileList.hasFocus()) {
            fileList.transferFocusUpCycle();
        }
        UiBusy.begin();
        List<File> nested = new ArrayList<>();
        boolean exists = file.exists();
        boolean failed = false;
        if (exists) {
            failed = !fileModel.listChildren(file, nested);
        } else if (fileModel.isVirtual(file)) {
            exists = true;
            nested = Collections.emptyList();
        }
        if (!exists || failed) {
            if (navigateUpOnFailure) {
                navigateUpToExisting(file);
            } else if (!probeOnly && reloadOnFailure && currentDirectory != null) {
                reload();
            }
            UiBusy.end();
            return false;
        }
        // warn user if folder was unreadable
        AccessDialogs.warnIfDirectoryUnreadable(file, this);
        Predicate<File> filter1 = illFile -> {
            if (!showHidden && illFile.isHidden()) {
                return false;
            }
            return currentFilter.accept(illFile);
        };
        List<FileEntry> fileEntries = nested.stream()
                .filter(filter1)
                .map(x -> new FileEntry(this, x))
                .collect(Collectors.toCollection(ArrayList::new));
        fileEntries.forEach(f -> f.setSortKey(sorter.key));
        fileEntries.sort(sorter);
        fileEntries.forEach(FileEntry::refresh);
        boolean sameDirectory = FileOps.isEquivalentFile(file, currentDirectory);
        // remember the scroll position and reset it
        int scrollY = -1, scrollX = -1;
        int listSize = listModel.getSize();
        if (scrollPane != null && fileEntries.size() < listSize) {
            JScrollBar vbar = scrollPane.getVerticalScrollBar();
            if (vbar != null) {
                scrollY = vbar.getValue();
                vbar.setValue(0);
            }
            JScrollBar hbar = scrollPane.getHorizontalScrollBar();
            if (hbar != null) {
                scrollX = hbar.getValue();
                hbar.setValue(0);
            }
        }
        /* Overwrite existing elements, reusing them */
        if (fileEntries.size() > listSize) {
            listModel.setSize(fileEntries.size());
        }
        for (int i = 0; i < fileEntries.size(); i++) {
            listModel.set(i, fileEntries.get(i));
        }
        if (fileEntries.size() < listSize) {
            listModel.setSize(fileEntries.size());
        }
        // Preserve selection of same directory on reload
        if (selectedValuesList != null && !selectedValuesList.isEmpty()) {
            Map<File, Integer> fileIndex = new HashMap<>();
            for (int i = 0; i < fileEntries.size(); i++) {
                fileIndex.put(fileEntries.get(i).file, i);
            }
            int[] indices = new int[(int) selectedValuesList.stream()
                    .filter(x -> fileIndex.containsKey(x.file))
                    .count()];
            int j = 0;
            for (FileEntry oldEntry : selectedValuesList) {
                if (fileIndex.containsKey(oldEntry.file)) {
                    indices[j++] = fileIndex.get(oldEntry.file);
                }
            }
            fileList.setSelectedIndices(indices);
        }
        // end preserve selection
        upButton.setEnabled(fileModel.getParent(file) != null);
        if (sameDirectory) {
            if (scrollPane != null) {
                // reset to original value
                JScrollBar vbar = scrollPane.getVerticalScrollBar();
                if (vbar != null && scrollY >= 0) {
                    int limit = vbar.getMaximum() - vbar.getVisibleAmount();
                    if (scrollY > limit) {
                        scrollY = limit;
                    }
                    vbar.setValue(scrollY);
                }
                JScrollBar hbar = scrollPane.getHorizontalScrollBar();
                if (hbar != null && scrollX >= 0) {
                    int limit = hbar.getMaximum() - hbar.getVisibleAmount();
                    if (scrollX > limit) {
                        scrollX = limit;
                    }
                    hbar.setValue(scrollX);
                }
            }
        } else {
            // Scroll to top (do not track the selected file)
            fileList.scrollRectToVisible(unitBounds);
        }
        boolean directoryChanged = !FileOps.isEqualFile(file, currentDirectory);
        currentDirectory = file;
        AccessibleContext context = fileList.getAccessibleContext();
        context.setAccessibleName(strings[4] + file.getAbsolutePath());
        File[] rooterAndChild = findRootAndChild(currentDirectory);
        if (rooterAndChild[0]
                != null && !roots.contains(rooterAndChild[0])
                || rooterAndChild[1] != null && !roots.contains(rooterAndChild[1])) {
            // roots are out of date
            refreshRoots();
        }
        String normalized = fileModel.isDirectory(currentDirectory)
                ? currentDirectory.getAbsolutePath() : fileModel.displayName(currentDirectory);
        String stripped = normalized;
        File canonical = FileOps.canonicalFile(currentDirectory);
        if (fileModel.hasDisplayName(canonical)) {
            stripped = fileModel.displayName(canonical);
        }
        suppressPathEvents = true;
        final Object selectedItem0 = pathComboBox.getSelectedItem();
        if (!(selectedItem0 instanceof FileEntry2)
                || !((FileEntry2) selectedItem0).file().equals(requestedFile)) {
            pathComboBox.setSelectedItem(stripped);
        }
        pathComboBox.setToolTipText(normalized);
        suppressPathEvents = false;
        if (directoryChanged && addHistory) {
            // same as the current history entry:
            if (historyIndex > 0
                    && FileOps.isEqualFile(history.get(historyIndex - 1), currentDirectory)) {
                // noop
            } else if (historyIndex < history.size()) {
                // overwrite the next entry
                history.set(historyIndex, currentDirectory);
                if (history.size() > historyIndex + 1) {
                    // delete forward history
                    history.subList(historyIndex + 1, history.size()).clear();
                }
                historyIndex++;
            } else {
                // append, dropping the oldest entry once the limit is reached
                history.add(currentDirectory);
                if (historyIndex < MAX_HISTORY) {
                    historyIndex++;
                } else {
                    history.remove(0);
                }
            }
        }
        updateNavButtons();
        if (directoryChanged) {
            listeners.forEach(l -> l.navigated(currentDirectory));
        }
        UiBusy.end();
        return true;
    }

    private void updateNavButtons() {
        backButton.setEnabled(historyIndex > 1);
        forwardButton.setEnabled(historyIndex < history.size());
    }

    private void onIndexSelected(int i) {
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4e;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 6;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 29;
                    break;
                case 4:
                    mask = 87;
                    break;
                case 5:
                    mask = 82;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
