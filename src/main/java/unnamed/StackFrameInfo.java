package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;

import java.io.File;
import java.util.Objects;

public final class StackFrameInfo implements Frame2 {
    private final boolean failed;
    private final String errorMessage;
    private final int frameIndex;
    private final Location location;
    private final String description;
    private final String moduleName, className;
    private final int lineNumber;
    private final String sourceName, sourcePath;
    private final ThreadReference thread;
    private static final String[] labels;

    static {
        String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u001b';
        int pos = -1;
        outer:
        while (true) {
            int key = 62;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decryptChars(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        labels = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        // the second block of encoded strings uses another key
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u000f';
                        pos = -1;
                        break;
                }
                key = 119;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * Creates a new stack frame info object populated with the data available in a live JDI stack
     * frame reference. Any errors encountered during the process will be saved into the
     * {@code errorMessage} field and the real stack frame info will be replaced with a substitute message.
     *
     * @param frame a live stack frame to read from
     * @param frameIndex the frame index in relation to other frames in the thread
     */
    public StackFrameInfo(StackFrame frame, int frameIndex) {
        java.lang.String desc;
        boolean failed;
        this.frameIndex = frameIndex;
        ThreadReference thread = null;
        Location location = null;
        java.lang.String moduleName = null, className = null;
        java.lang.String sourceName = null, sourcePath = null;
        int lineNumber = -1;
        try {
            thread = frame.thread();
            location = frame.location();
            Method method = location.method();
            ReferenceType type = location.declaringType();
            // not every target VM supports modules
            try {
                moduleName = type.module().name();
            } catch (UnsupportedOperationException ignored) {}
            className = type.name();
            boolean nativeMethod = method.isNative();
            if(!nativeMethod) {
                lineNumber = location.lineNumber();
                // -1 is given if the line number is unknown
                if(lineNumber != -1) {
                    // source name and path may be absent
                    try { sourceName = location.sourceName(); }
                    catch (AbsentInformationException ignored) { }
                    try {
                        sourcePath = location.sourcePath();
                        // interpret relative sources as being from the module
                        if(!new File(sourcePath).isAbsolute() && moduleName != null) {
                            sourcePath = moduleName + File.separator + sourcePath;
                        }
                    } catch (AbsentInformationException ignored) {}
                }
            }
            java.lang.String methodName = method.name();
            java.lang.String sourceNameText;
            StringBuilder sb = new StringBuilder(className+""+methodName+ labels[3]);
            if(nativeMethod) sb.append(labels[4]);
            else {
                sourceNameText = sourceName == null ? labels[0] : sourceName;
                sb.append(sourceNameText);
                sb.append(labels[2]);
                sb.append(lineNumber);
            }
            sb.append("");
            long codeIndex = location.codeIndex();
            // -1 is returned in the codeIndex field for native methods
            if(codeIndex >= 0) {
                sb.append(labels[5]);
                sb.append(codeIndex);
            }
            desc = sb.toString();
            failed = false;
        } catch (RuntimeException e) {
            java.lang.String errorDesc = JdiUtils.getShortMessage(e);
            desc = labels[1]+errorDesc+"";
            failed = true;
        }
        this.thread = thread;
        this.location = location;
        this.description = desc;
        this.failed = failed;
        this.errorMessage = failed ? desc : null;
        this.moduleName = moduleName;
        this.className = className;
        this.sourceName = sourceName;
        this.sourcePath = sourcePath;
        this.lineNumber = lineNumber;
    }

    /**
     * Creates a new stack frame info object that failed during initialization.
     *
     * @param error the error message to report
     */
    public StackFrameInfo(java.lang.String error) {
        this.failed = true;
        this.frameIndex = 0;
        this.thread = null;
        this.location = null;
        this.errorMessage = error;
        this.description = error;
        this.moduleName = null;
        this.className = null;
        this.sourceName = null;
        this.sourcePath= null;
        this.lineNumber = -1;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof StackFrameInfo frame) return ArrayEquality.arraysEqual(new Object[]{
                location, frame.location, this.thread, frame.thread
        });
        return false;
    }

    /** Returns the module name that contains the class handling the frame, if present. */
    public java.lang.String getModuleName() {
        return moduleName;
    }

    /** Returns the name of the class that contains the frame. */
    public java.lang.String getClassName() {
        return className;
    }

    /** Returns the error message if reading the frame failed, otherwise null. */
    public java.lang.String getErrorMessage() {
        return errorMessage;
    }

    /** Returns the index of the frame in relation to other frames in the thread. */
    public int getFrameIndex() {
        return frameIndex;
    }

    /** Returns the line number, or -1 if it is unknown. */
    public int getLineNumber() {
        return lineNumber;
    }

    /** Returns the location that this frame points at. */
    public Location getLocation() {
        return location;
    }

    /** Returns the name of the source file, if present. */
    public java.lang.String getSourceName() {
        return sourceName;
    }

    /** Returns the path to the source file, if present. */
    public java.lang.String getSourcePath() {
        return sourcePath;
    }

    /** Returns the thread who owns this frame. */
    public ThreadReference getThread() {
        return thread;
    }

    @Override
    public int hashCode() {
        return Objects.hash(location, thread);
    }

    /** Returns true if the frame info failed during information retrieval. */
    public boolean isFailed() {
        return failed;
    }

    @Override
    public java.lang.String toString() {
        return description;
    }

    private static UnsupportedOperationException passThrough(UnsupportedOperationException e) {
        return e;
    }

    private static char[] toXorChars(java.lang.String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4c;
        }
        return chars;
    }

    private static java.lang.String decryptChars(int key, char[] chars) {
        int index = 0;
        int length = chars.length;

        while (length > index) {
            char c = chars[index];
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 37;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 49;
                    break;
                case 4:
                    mask = 125;
                    break;
                case 5:
                    mask = 65;
                    break;
                default:
                    mask = 76;
            }

            chars[index] = (char) (c ^ (key ^ mask));
            ++index;
        }

        return (new java.lang.String(chars)).intern();
    }
}
