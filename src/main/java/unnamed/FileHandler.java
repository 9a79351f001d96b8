/*
 * Declares file handling: a per-file decision taking three flags, opening one file, and batch
 * processing of named files.
 */
package unnamed;

import java.io.File;

public interface FileHandler
{
    boolean handleFile(final String p0, final File p1, final boolean p2, final boolean p3, final boolean p4);
    
    void openFile(final File p0);
    
    void processFiles(final NamedFile[] p0);
}
