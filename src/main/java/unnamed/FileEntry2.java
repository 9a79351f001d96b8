/*
 * A file with a display label and an order number; toString shows only the label.
 */
package unnamed;

import java.io.File;

record FileEntry2(File file, String label, int order) {

    @Override
    public String toString() {
        return label;
    }
}
