package unnamed;

import java.nio.charset.Charset;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Where a search over files ({@link GrepThread}) reports its lines: appended to a text area, on the event
 * thread. The search stops when {@link #cancelled} is set, and sets {@link #done} when it ends.
 */
public class ResultSink {
    /** Set to stop the search. */
    volatile boolean cancelled;
    /** Set by the search when it has ended. */
    volatile boolean done;
    private final JTextArea area;

    public ResultSink(JTextArea area) {
        this.area = area;
    }

    /**
     * Reports a line.
     *
     * @param charset the charset of the file the line is from, null for a message of the search itself
     */
    public void report(String line, Charset charset) {
        report(line, charset, 0, false);
    }

    /**
     * Reports a line.
     *
     * @param kind what the line is (0 a match, other numbers messages of the search)
     * @param marked whether the line is to stand out; the text area shows all lines alike
     */
    public void report(String line, Charset charset, int kind, boolean marked) {
        SwingUtilities.invokeLater(() -> area.append(line + "\n"));
    }
}
