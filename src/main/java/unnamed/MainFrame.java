package unnamed;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

/**
 * A list of favourites (names with paths or URIs) and its editor: the list as applied ({@link #items}), the
 * list being edited ({@link #listModel}), and who is told when the applied list changes. As a text
 * ({@link #getText()}) the list is its names and targets, joined by {@link PathUtil#joinPaths}.
 */
public class MainFrame {
    /** Asks for the target of a favourite. */
    final RootContext fileChooser;
    /** The title of the list and its editor. */
    final String listTitle;
    /** What one item is called. */
    final String itemLabel;
    /** The title of the chooser of targets. */
    final String chooserSettings;
    /** What the targets are. */
    final FileKind targetKind;
    /** The favourites as applied. */
    final List<BookmarkItem> items = new ArrayList<>();
    /** The favourites being edited. */
    final DefaultListModel<BookmarkItem> listModel = new DefaultListModel<>();
    /** The open editor, or null. */
    ListEditorDialog listEditor;
    private Consumer<BookmarkItem[]> rebuildListener = items -> { };

    public MainFrame(RootContext fileChooser, String listTitle, String itemLabel, String chooserSettings,
            FileKind targetKind) {
        this.fileChooser = fileChooser;
        this.listTitle = listTitle;
        this.itemLabel = itemLabel;
        this.chooserSettings = chooserSettings;
        this.targetKind = targetKind;
    }

    /** The favourites as applied. */
    public BookmarkItem[] getBookmarkItems() {
        return items.toArray(new BookmarkItem[0]);
    }

    /** The favourites as applied; the same as {@link #getBookmarkItems}. */
    public BookmarkItem[] getBookmarks() {
        return getBookmarkItems();
    }

    private final List<MenuUpdateListener> listeners = new ArrayList<>();

    /** Has the listener told the favourites whenever the applied list changes. */
    public void addListener(MenuUpdateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MenuUpdateListener listener) {
        listeners.remove(listener);
    }

    /** Who is told the favourites whenever the applied list changes. */
    public void setRebuildListener(Consumer<BookmarkItem[]> listener) {
        rebuildListener = listener;
    }

    /** Applies the edited list. */
    public void applyChanges() {
        items.clear();
        for (int i = 0; i < listModel.getSize(); i++) {
            items.add(listModel.get(i));
        }
        rebuildListener.accept(getBookmarkItems());
        listeners.forEach(l -> l.menuUpdated(getBookmarkItems()));
    }

    /** The favourites as a text: their names and targets, joined. */
    public String getText() {
        String[] texts = new String[items.size() * 2];
        for (int i = 0; i < items.size(); i++) {
            texts[i * 2] = items.get(i).getName();
            texts[i * 2 + 1] = items.get(i).getTarget();
        }
        return PathUtil.joinPaths(texts);
    }

    /** Applies the favourites of a text made by {@link #getText()}. */
    public void setText(String text) {
        items.clear();
        if (text != null && !text.isEmpty()) {
            String[] texts = PathUtil.substringSegments(text, 0, text.length());
            for (int i = 0; i + 1 < texts.length; i += 2) {
                items.add(new BookmarkItem(texts[i], texts[i + 1]));
            }
        }
        rebuildListener.accept(getBookmarkItems());
        listeners.forEach(l -> l.menuUpdated(getBookmarkItems()));
    }

    /** Opens the editor of the list over the component's window. */
    public void handleCommand(java.awt.Component invoker) {
        editor(invoker).setVisible(true);
    }

    /** Opens the editor of a new favourite with the name and path filled in. */
    public void handleFileCommand(java.awt.Component invoker, String name, String path) {
        editor(invoker).showEditDialog(invoker, name, path);
    }

    private ListEditorDialog editor(java.awt.Component invoker) {
        if (listEditor == null) {
            Window window = invoker instanceof Window w ? w : SwingUtilities.getWindowAncestor(invoker);
            listEditor = new ListEditorDialog(this, window);
            listEditor.setLocationRelativeTo(invoker);
        }
        return listEditor;
    }
}
