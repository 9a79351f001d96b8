package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Named entries: scratch files made in a folder of their own, each under a name the user gives, listed and
 * managed by an {@link EntryListDialog}. What becomes of an entry is up to the {@link Callbacks}.
 */
public class EntryManager {
    /** What the owner of the entries does with them. */
    public interface Callbacks {
        /**
         * A new entry was made, its file empty.
         *
         * @param add whether it is added to the work (e.g. opened)
         * @param run whether it is run as well
         * @param option the option of the new-entry dialog
         * @return whether the entry is kept
         */
        boolean createEntry(String name, File file, boolean add, boolean run, boolean option);

        /** The entries are now these. */
        void entriesChanged(List<NamedFile> entries);

        /** The user asks for the entry's file to be opened. */
        void openFile(File file);
    }

    /** The entries, newest first. */
    final List<NamedFile> entries = new ArrayList<>();
    /** The entries by name. */
    final Map<String, NamedFile> entriesByName = new HashMap<>();
    final Callbacks callbacks;
    /** The folder the entries' files are made in; null when there is none. */
    final File tempDir;
    /** The open list of the entries, or null. */
    EntryListDialog listDialog;

    public EntryManager(Callbacks callbacks, File tempDir) {
        this.callbacks = callbacks;
        this.tempDir = tempDir;
    }

    /** A copy of the entries. */
    List<NamedFile> currentEntries() {
        return new ArrayList<>(entries);
    }

    /** Shows the list of the entries over the frame, making it first if it is not open. */
    public void showList(JFrame frame) {
        if (listDialog == null) {
            listDialog = new EntryListDialog(this, frame);
            listDialog.setLocationRelativeTo(frame);
        }
        listDialog.setVisible(true);
    }
}
