/*
 * Plain holder of a file's details, whose string form is just its name.
 */
package unnamed;

import java.io.File;

class FileRecord {

    String name;
    String path;
    File   file;
    int    version;
    long[] timestamps;
    
    @Override public String toString() {
        return name;
    }
    
}
