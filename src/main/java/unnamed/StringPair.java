package unnamed;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser's filter made of two texts: its description, and the ending of the names of the files it
 * shows (folders are always shown).
 */
class StringPair extends FileFilter {
    private final String description;
    private final String ending;

    StringPair(String description, String ending) {
        this.description = description;
        this.ending = ending.toLowerCase(Locale.ROOT);
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || file.getName().toLowerCase(Locale.ROOT).endsWith(ending);
    }

    @Override
    public String getDescription() {
        return description;
    }
}
