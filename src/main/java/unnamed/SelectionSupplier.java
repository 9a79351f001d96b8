package unnamed;

import java.io.File;
import java.util.List;

/**
 * Gives the files selected now.
 */
@FunctionalInterface
public interface SelectionSupplier {
    List<File> get();
}
