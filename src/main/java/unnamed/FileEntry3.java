package unnamed;

import java.io.File;

/**
 * An entry for a single file that can be enabled or disabled.
 */
class FileEntry3 implements FileEntryView {
    final File file;
    boolean enabled = true;

    public FileEntry3(File file) {
        this.file = file;
    }

    @Override
    public String getPath(int index) {
        return file.getAbsolutePath();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
