package solsavo.viewer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines of information that a viewer gives about what it shows, as it gathers them.
 */
public class ViewerInfo {
    private final List<String> lines = new ArrayList<>();

    public void add(String line) {
        lines.add(line);
    }

    public List<String> getLines() {
        return lines;
    }
}
