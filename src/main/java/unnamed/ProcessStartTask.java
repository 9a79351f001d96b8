/*
 * Holds the settings for launching a command and, when run, hands them to CharsetDetector.launch
 * with the application context. Three constructors chain into the full one. The shortest fills in
 * a fixed flag set of CREATE, TEXT_MODE, FLASH_IF_UP and POPUP_FRAME, null directories, a zero
 * encoding style and exit code, and a null charset. The middle one forwards everything it gets and
 * fixes showTerminal to false.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.EnumSet;

class ProcessStartTask implements Runnable {
    private final String command;
    private final int width;
    private final int height;
    private final EnumSet<EditorFlags> flags;
    private final String sourceDir;
    private final String outputDir;
    private final int encodingStyle;
    private final boolean showTerminal;
    private final long timeout;
    private final int priority;
    private final int exitCode;
    private final Charset charset;

    ProcessStartTask(String command, int width, int height, boolean showTerminal, long timeout, int priority) {
        // showTerminal comes fourth in this constructor's parameters but is passed last to the
        // full constructor.
        this(command, width, height, EnumSet.of(EditorFlags.CREATE, EditorFlags.TEXT_MODE, EditorFlags.FLASH_IF_UP, EditorFlags.POPUP_FRAME), null, null, 0, timeout, priority, 0, null, showTerminal);
    }

    ProcessStartTask(String command, int width, int height, EnumSet<EditorFlags> flags, String sourceDir, String outputDir, int encodingStyle, long timeout, int priority, int exitCode, Charset charset) {
        this(command, width, height, flags, sourceDir, outputDir, encodingStyle, timeout, priority, exitCode, charset, false);
    }

    ProcessStartTask(String command, int width, int height, EnumSet<EditorFlags> flags, String sourceDir, String outputDir, int encodingStyle, long timeout, int priority, int exitCode, Charset charset, boolean showTerminal) {
        this.command = command;
        this.width = width;
        this.height = height;
        this.flags = flags;
        this.sourceDir = sourceDir;
        this.outputDir = outputDir;
        this.encodingStyle = encodingStyle;
        this.timeout = timeout;
        this.priority = priority;
        this.exitCode = exitCode;
        this.charset = charset;
        this.showTerminal = showTerminal;
    }

    @Override
    public void run() {
        // The frame is restored only when a terminal is wanted and the frame has a restore
        // pending, and it is repainted right after.
        if (showTerminal && AppContext.frame.restorePending) {
            AppContext.frame.restore();
            AppContext.frame.repaint();
        }

        // The argument order differs from the constructor's: height comes after the context, three
        // fixed -1 values follow it, and the charset is passed before exitCode.
        CharsetDetector.launch(this.command, width, flags, AppContext.getInstance(), this.height, -1, -1, -1, this.sourceDir, this.outputDir, this.encodingStyle, this.timeout, this.priority, this.charset, this.exitCode);
    }
}
