/*
 * Starts external processes, either through a launcher executable in the secondary project
 * directory or, when that launcher is missing, blocked or fails setup, directly through
 * ProcessBuilder. A static initializer fills a string table and, at class load, picks the launcher
 * name and whether arguments need escaping. startProcess reads that shared static state and builds
 * the launcher command line with escapeArgument; on trouble it reports the problem once and falls
 * back to buildProcess. buildProcess applies a settings string to the child environment, resolves
 * a relative executable against the search path, can log the environment and command, and quotes
 * arguments on Windows before starting.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProcessLauncher {

    /**
     * Scratch buffer for the three digits escapeArgument writes per escaped character; it is
     * shared across calls and overwritten each time.
     */
    private static final char[] hexBuffer;
    /**
     * Once true, startProcess skips the launcher and goes straight to buildProcess without showing
     * the error dialog again; set by the initializer, by the first fallback, or by disableLaunch.
     */
    private static boolean launchBlocked;

    /**
     * File name of the launcher inside the secondary directory; when it stays null after class
     * load, startProcess assigns a default and runs verifyInstallation first.
     */
    private static String launcherName;
    /**
     * Set only on the Windows path of the initializer; when false, escapeArgument returns its
     * input unchanged.
     */
    private static boolean escapeEnabled;
    /**
     * String table indexed by constant positions throughout the class; filled once by the
     * initializer and never changed afterwards.
     */
    private static final String[] strings;

    static {
        // decode the string table
        String[] decoded = new String[65];
        // Next free slot in the 65-entry table; each record read stores one entry here.
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first record; every later record is preceded by a single character that
        // gives its length.
        char chunkLength = '\t';
        int offset = -1;

        // Two passes over two data blocks: the first uses key 104 and stage -1, the second key 43
        // and stage 0, and each stores its records in order into the same table.
        decodeLoop:
        while (true) {
            int key = 104;
            // Steps past the length character, or from -1 to 0 on the first record, so the chunk
            // starts at the record body.
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;

            while (true) {
                String value = decodeString(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;

                        // Stage 0 is the second block: after its last record the whole loop ends.
                        if((offset += chunkLength) < dataLength) {
                            chunkLength = data.charAt(offset);
                            break;
                        }

                        break decodeLoop;

                    default:
                        decoded[count++] = value;

                        // First block: more records continue the outer loop, which resets the key
                        // to 104.
                        if((offset += chunkLength) < dataLength) {
                            chunkLength = data.charAt(offset);
                            continue decodeLoop;
                        }

                        // First block is exhausted, so the second block, its fixed first length
                        // and a fresh offset are set before switching to key 43.
                        data = "";
                        dataLength = ""
                                .length();
                        chunkLength = '5';
                        offset = -1;
                        break;
                }

                key = 43;
                offset++;
                chunk = data.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }

        strings = decoded;

        hexBuffer = new char[3];

        // System property whose value selects the launcher below; it is matched only against fixed
        // table strings.
        String property = System.getProperty(strings[58]);

        // A launcher file of this name already in the secondary directory wins over every platform
        // rule.
        if((new File(ProjectPaths.getSecondaryDir(), strings[3])).exists()) {
            launcherName = strings[3];
        } else if(property.endsWith(strings[18]) || property.startsWith(strings[25])
                || property.equals(strings[13]) || property.startsWith(strings[36])
                || property.equals(strings[22])) {
            // On Windows the launcher is used unless the detector reports fallback mode; only this
            // branch enables argument escaping.
            if (PlatformDetector.isWindows()) {
                if(PlatformDetector.isFallbackMode()) {
                    launchBlocked = true;
                } else {
                    launcherName = strings[1];
                    escapeEnabled = true;
                }
            } else if (PlatformDetector.isMacOs()) {
                // On macOS only a narrower match of the property selects a launcher; otherwise
                // launching through it is blocked.
                if(property.endsWith(strings[15]) && !property.startsWith(strings[19])) {
                    launcherName = strings[52];
                } else {
                    launchBlocked = true;
                }
            }
        }
    }

    private ProcessLauncher() {
    }

    /**
     * Returns s unchanged unless escaping is on and s holds a character that needs it; pathwhack
     * also makes backslashes count as such.
     */
    public static String escapeArgument(String s, boolean pathwhack) {
        if(!escapeEnabled) {
            return s;
        }

        {
            // A first pass only detects whether any character needs escaping, so the common case
            // returns the original string without building a copy.
            boolean dirty = false;

            for(int i = 0; i < s.length(); ++i) {
                char c = s.charAt(i);
                if(c > 0x7f || c <= 0x20 || c == 0x25 || c == 0x22 || (c == 0x5c && pathwhack)) {
                    dirty = true;
                    break;
                }
            }

            if(!dirty) {
                return s;
            }
        }

        StringBuilder b = new StringBuilder(s.length());

        for(int i = 0; i < s.length(); ++i) {
            int c = s.charAt(i);
            // Selected characters are control and space characters, codes 0x7f and above, '%',
            // '"', and with pathwhack also '\'.
            if(c >= 0x7f || c <= 0x20 || c == 0x25 || c == 0x22 || (c == 0x5c && pathwhack)) {
                b.append("");

                // encode the character as three 6-bit digits
                for(int j = 2; j >= 0; --j) {
                    // Digits are filled from the last slot backwards, six bits each, offset from
                    // '0'; three digits cover 18 bits, which is enough for any 16-bit char.
                    // Example: '"' is 34, giving slots '0', '0', 'R'.
                    hexBuffer[j] = (char)(0x30 + (c & 0x3f));
                    c >>= 6;
                }

                b.append(hexBuffer);
            } else {
                b.append((char)c);
            }
        }

        return b.toString();
    }

    /**
     * Runs the command in list through the launcher, passing settings, r4 and the working
     * directory ahead of the arguments, and sets shallError[0] to true when it fell back to a
     * direct start; an empty list is rejected.
     */
    public static Process startProcess(List<String> list, String directory, String settings, int r4, Component component,
                                       boolean[] shallError) throws LaunchException {
        if(list.isEmpty()) {
            throw new LaunchException(strings[11]);
        }

        String workDir = directory;

        if(workDir == null) {
            // With no directory given, a system property supplies the working directory.
            workDir = System.getProperty(strings[32]);
        }

        String problem = null;

        if(launchBlocked != true) {
            // Cleared here so the caller sees false whenever the launcher path is tried; it is set
            // back to true below if that path cannot be used.
            shallError[0] = false;
            if(launcherName == null) {
                launcherName = strings[20];
                // The default launcher name is stored before setup runs, because
                // verifyInstallation checks for a file of that name.
                if(!verifyInstallation(component)) {
                    problem = strings[60];
                }
            }

            File launcher = new File(ProjectPaths.getSecondaryDir(), launcherName);
            // A setup failure already gave a problem message, so the missing-file message only
            // fills an empty slot.
            if (!launcher.exists() && problem == null) {
                problem = formatFileMessage(launcher);
            }

            Runtime runtime = Runtime.getRuntime();
            // Four leading slots: launcher path, escaped settings, r4 as decimal text, escaped
            // working directory; the list arguments follow.
            String[] command = new String[list.size() + 4];

            if(problem == null) {
                // Settings are escaped without pathwhack, so their backslashes pass through
                // unchanged; the directory and the arguments are escaped with it.
                command[1] = escapeArgument(settings, false);
                command[2] = Integer.toString(r4);
                command[3] = escapeArgument(workDir, true);

                int i = 0;
                while (i < list.size()) {
                    command[i + 4] = escapeArgument(list.get(i), true);
                    ++i;
                }

                command[0] = launcher.getPath();

                try {
                    return runtime.exec(command);
                } catch (IOException e) {
                    // A failed launcher start throws and does not fall back to a direct start.
                    throw new LaunchException(buildErrorMessage(launcher, ErrorMessages.describe(e)));
                }
            }
        }

        // the launcher is unavailable: report it once and start the process directly
        shallError[0] = true;
        // The dialog appears only for the first fallback; setting the flag here makes later calls
        // go straight to buildProcess.
        if(launchBlocked != true) {
            launchBlocked = true;
            String problemText = problem;
            String str4 = strings[21];

            // The extra hint is left out of the message before the Windows XP check passes.
            if(!PlatformDetector.isXpOrLater()) {
                str4 = "";
            }

            MessageDialog.showError(component, strings[12] + problemText + strings[62] + str4);
        }

        try {
            // Direct start receives the unescaped list, directory and settings.
            return buildProcess(list, workDir, settings, r4, component);
        } catch(IOException e) {
            throw new LaunchException(strings[37] + ErrorMessages.describe(e));
        }
    }

    /**
     * Builds and starts the process itself, with stderr merged into stdout and directory as
     * working directory; settings edit the inherited environment before any lookup.
     */
    public static Process buildProcess(List<String> list, String directory, CharSequence settings, int r4,
                                       Component component) throws IOException {
        ProcessBuilder b = new ProcessBuilder(list);
        Map<String, String> env = b.environment();
        File file = new File(directory);
        b.directory(file);
        b.redirectErrorStream(true);
        parseSettings(env, settings);

        // Environment key read later for logging; on Windows the spelling actually present in the
        // map is used, since keys there may differ in case.
        String envKey = strings[42];
        if(PlatformDetector.isWindows()) {
            // find the environment key case-insensitively
            for(Map.Entry<String, String> entry : env.entrySet()) {
                String key = entry.getKey();

                if(key.equalsIgnoreCase(strings[48])) {
                    envKey = key;
                    break;
                }
            }
        }

        // resolve a relative executable against the search path
        if(new File(list.get(0)).isAbsolute() != true) {
            File lol = findExecutable(list.get(0), env, file);
            if(lol != null) {
                // Only a path found on the search path replaces the command; otherwise the
                // relative name is kept as given.
                b.command().set(0, FileOps.canonicalPath(lol));
            }
        }

        if(PlatformDetector.isWindows()) {
            List<String> cmdList = b.command();
            String firstArg = cmdList.get(0);
            byte[] magic = {};
            File execFile = new File(firstArg);

            // Reads as many leading bytes of the executable as the signature holds; the helper
            // path is taken only when the read succeeds, returns exactly that many bytes and every
            // byte matches.
            ByteFileResult data = FileOps.readBytes(execFile, magic.length);
            if(data.getError() == null && data.getLength() == magic.length) {
                boolean matches = true;

                {
                    byte[] exeMagic = data.getBytes();

                    for(int i = 0; i < magic.length; ++i) {
                        if(exeMagic[i] != magic[i]) {
                            matches = false;
                            break;
                        }
                    }
                }

                if(matches) {
                    String[] output = new String[1];

                    try {
                        File parentDir = execFile.getParentFile();
                        // The helper sits beside the executable and receives the executable path
                        // as its last argument.
                        File helper = new File(parentDir, strings[64]);

                        String[] args = new String[] {helper.getAbsolutePath(), strings[14], firstArg};

                        ProcessRunner.run(args, 0x3e8L, 0x1388, output);
                    } catch (InterruptedException | IOException REKT) {
                        // fall through with the original command
                    }

                    if (output[0] != null) {
                        int nlIndex = output[0].indexOf("\n"), crIndex = output[0].indexOf("\r");

                        // The cut falls at the earlier of '\r' and '\n' when a '\n' is present;
                        // with no '\n', the whole output is used. Example: "abc\r\ndef" gives '\n'
                        // at 4 and '\r' at 3, so the command becomes "abc".
                        if (crIndex >= 0 && crIndex < nlIndex) {
                            nlIndex = crIndex;
                        }

                        if (nlIndex < 0) {
                            nlIndex = output[0].length();
                        }

                        // use the first line of the helper's output as the command
                        cmdList.set(0, output[0].substring(0, nlIndex));
                    }
                }
            }
        }

        // Bit 128 turns on logging of the command and working directory, bit 256 additionally logs
        // two environment values, and bit 2 picks the log channel in logOutput.
        boolean error = (r4 & 128) != 0;
        boolean verbose = (r4 & 2) != 0;

        logOutput("", 16384, verbose);
        if(error) {
            if((r4 & 256) != 0) {
                String envValue = env.get(envKey);
                logOutput(strings[9] +
                        (envValue == null? "": envValue) +
                        strings[8], 16384, verbose);

                String otherValue = env.get(strings[5]);
                logOutput(strings[53] +
                        (otherValue == null? "": otherValue) +
                        strings[54], 16384, verbose);

                // The value read under one key is copied into another key, as an empty string when
                // absent, so it reaches the child process.
                env.put(strings[4], otherValue == null? "": otherValue);
            }
        }

        if(error) {
            logOutput(strings[28] + directory + strings[39], 16384, verbose);

            List<String> p = b.command();
            logOutput(strings[17], 16384, verbose);

            {
                // True only before the first element, so a separator is logged between elements
                // and not before the first.
                boolean lol = true;
                for (String ji : p) {
                    if (lol != true) {
                        logOutput("", 16384, verbose);
                    }

                    lol = false;
                    logOutput("" + ji + "", 16384, verbose);
                }
            }
            logOutput(strings[59], 16384, verbose);
        }

        // quote the arguments for the Windows command line
        if (PlatformDetector.isWindows()) {
            // Runs last, so the logged command above shows arguments before quoting.
            b.command().replaceAll(ProcessLauncher::escapeQuotes);
        }

        return b.start();
    }

    /**
     * After this call every startProcess starts processes directly and shows no fallback dialog.
     */
    public static void disableLaunch() {
        launchBlocked = true;
    }

    /**
     * Joins fixed text around the file's absolute path; the detail s and its suffix are added only
     * when s is non-null.
     */
    public static String buildErrorMessage(File paramFile, String s) {
        String str = paramFile.getAbsolutePath();
        String out = strings[41] + str + strings[35];

        if(s != null) {
            out += "" + s + strings[38];
        }

        out += strings[27];

        return out;
    }

    /**
     * Asks the user first and returns false on refusal; then checks that the secondary directory
     * is writable, runs two setup programs from the quaternary directory, and succeeds only if the
     * launcher file exists afterwards.
     */
    private static boolean verifyInstallation(Component parentComponent) {
        String[] command;

        if(MessageDialog.askChoice(parentComponent, strings[50], strings[31], strings[46],
                strings[55], false) != true) {
            return false;
        }

        try {
            // Creating and deleting a temporary file proves the secondary directory accepts new
            // files before any setup program runs.
            FileOps.deleteFile(File.createTempFile(strings[6], strings[10], ProjectPaths.getSecondaryDir()),
                    strings[23]);
        } catch(IOException shallError) {
            MessageDialog.showError(parentComponent, strings[51] +
                    ProjectPaths.getSecondaryDir().getAbsolutePath() + strings[29]);
            return false;
        }

        Runtime runtime = Runtime.getRuntime();

        try {
            File setupFile = new File(ProjectPaths.getQuaternaryDir(), strings[0]);
            command = new String[]{ setupFile.getAbsolutePath() };

            ProcessRunner.run(runtime.exec(command, null, ProjectPaths.getQuaternaryDir()));
        } catch(IOException brokeRency) {
            MessageDialog.showError(parentComponent, strings[26] + ErrorMessages.describe(brokeRency) + "");
            return false;
        }

        // The first setup program must leave this second program in the quaternary directory; its
        // absence stops the installation.
        File file = new File(ProjectPaths.getQuaternaryDir(), strings[33]);

        if(file.exists() != true) {
            MessageDialog.showError(parentComponent, strings[24] + String.valueOf(ProjectPaths.getQuaternaryDir()) + strings[47]);
            return false;
        }

        try {
            ProcessRunner.run(runtime.exec(new String[]{ file.getAbsolutePath() }, null,
                    ProjectPaths.getQuaternaryDir()));
        } catch(IOException brokeRency) {
            MessageDialog.showError(parentComponent, strings[2] + ErrorMessages.describe(brokeRency) + "");
            return false;
        }

        // Checked with the name startProcess stored before calling this method.
        file = new File(ProjectPaths.getSecondaryDir(), launcherName);
        if(file.exists() != true) {
            MessageDialog.showError(parentComponent, strings[63] + String.valueOf(ProjectPaths.getQuaternaryDir()) + strings[57]);
            return false;
        }

        MessageDialog.showInfo(parentComponent, strings[7]);
        return true;
    }

    /**
     * Returns pathStr with every entry that resolves to selfStr's directory removed, then removes
     * all '"' characters. Example with ':' as separator: "/x:/self:/y" with selfStr "/self" gives
     * "/x:/y".
     */
    private static String removeSelfFromPath(String pathStr, String selfStr) {
        // remove a trailing backslash
        String fuckTrailingSlash = selfStr;
        int i = fuckTrailingSlash.length();
        // A trailing backslash is dropped so that the directory compares equal to entries written
        // without one.
        if(i > 0 && fuckTrailingSlash.charAt(i - 1) == '\\') {
            fuckTrailingSlash = fuckTrailingSlash.substring(0, i - 1);
        }

        File selfDir = new File(fuckTrailingSlash);
        String selfPath = selfDir.getAbsolutePath();

        boolean bonuseLevel = false;
        boolean esptyPath = true;
        int outIndex = 0;

        {
            // Kept entries are compacted into the same array; outIndex never passes beginPather,
            // so copying never overwrites unread characters.
            char[] path = pathStr.toCharArray();
            int beginPather = 0;

            while (bonuseLevel != true) {
                int endPath = StringUtils.indexOf(path, beginPather, File.pathSeparatorChar);
                if (endPath == -1) {
                    endPath = path.length;
                    // The last entry has no separator after it; the flag ends the loop once that
                    // entry is handled.
                    bonuseLevel = true;
                }

                if (endPath != beginPather && !new String(path, beginPather, endPath - beginPather).equals("")) {
                    i = beginPather;
                    while (i < endPath && Character.isWhitespace(path[i])) {
                        ++i;
                    }

                    // Entries made only of whitespace are skipped; other entries are copied whole,
                    // leading whitespace included.
                    if (i == endPath) {
                        beginPather = endPath + 1;
                    } else {
                        String pathPart = new String(path, beginPather, endPath - beginPather);
                        File thisPath = new File(pathPart);

                        if (!thisPath.isAbsolute()) {
                            // Relative entries are resolved against the same directory they are
                            // compared with.
                            thisPath = new File(selfDir, pathPart);
                        }

                        if (thisPath.getAbsolutePath().equals(selfPath)) {
                            beginPather = endPath + 1;
                        } else {
                            // A separator is written before every kept entry except the first, so
                            // the result has no leading or empty entries.
                            if (!esptyPath) {
                                path[outIndex++] = File.pathSeparatorChar;
                            }

                            esptyPath = false;

                            while (beginPather < endPath) {
                                path[outIndex++] = path[beginPather];
                                ++beginPather;
                            }

                            beginPather = endPath + 1;
                        }
                    }
                } else {
                    beginPather = endPath + 1;
                }
            }

            {
                i = outIndex;
                int sTring = 0;
                // Second pass over the joined text drops every character 34, '"'.
                for(int j = 0; j < i; ++j) {
                    if(path[j] != 34) {
                        path[sTring++] = path[j];
                    }
                }

                return new String(path, 0, sTring);
            }
        }
    }

    /**
     * The flag picks between AppContext.write and AppContext.writeTo with a null second argument;
     * the number is passed through unchanged.
     */
    private static void logOutput(String poo, int fuckState, boolean globalShit) {
        if(globalShit == true) {
            AppContext.write(poo, fuckState);
        } else {
            AppContext.writeTo(poo, null, fuckState);
        }
    }

    private static String formatFileMessage(File file) {
        String str = file.getAbsolutePath();
        String formatted = (strings[56] + str) + strings[16];

        // The suffix depends on whether the launcher in use is the one found in the secondary
        // directory at class load.
        return (launcherName.equals(strings[3])) ?
                (formatted + strings[45]) : (formatted + strings[61]);
    }

    // applies escaped settings of the form \<mode>name<value>\n to the environment
    private static void parseSettings(Map<String, String> poopMap, CharSequence stringlish) {
        // Parses entries written as name, then '\' and a mode letter, then value, then '\n' or
        // '\e'; modes are 'r' replace, 'a' append, 'p' prepend and 'i' ignore.
        int outIndex, tempIndex, i, c;
        char fixed = 0;
        char[] out;

        boolean letsDoFishThings = false;

        Map<CaseInsensitiveKey, String> someItems = null;

        if(PlatformDetector.isWindows()) {
            // On Windows, names from the settings are mapped to the spelling already in the
            // environment, so an update does not add a second key that differs only in case.
            someItems = new HashMap<>();

            for(String keyfixed : poopMap.keySet()) {
                someItems.put(new CaseInsensitiveKey(keyfixed), keyfixed);
            }
        }

        i = 1000;
        out = new char[i];

        outIndex = 0; tempIndex = 0;
        for (c = 0; c < stringlish.length(); ++c) {
            // Capacity doubles before a write could reach the end; copying the old contents keeps
            // the text collected so far.
            if(outIndex + 1 >= i) {
                i = i << 1;
                char[] nFcl = new char[i];

                System.arraycopy(out, 0, nFcl, 0, out.length);

                out = nFcl;
            }

            char curChar = stringlish.charAt(c);

            if(curChar == 92) {
                ++c;
                char nextChar = stringlish.charAt(c);

                // Inside an entry, '\n' or '\e' ends it: the name is the text collected before the
                // mode marker, the value everything after it. Example: "PATH\p/opt/bin:\n" puts
                // "/opt/bin:" in front of the existing PATH value.
                if(letsDoFishThings && (nextChar == 110 || nextChar == 101)) {
                    letsDoFishThings = false;

                    int valueEnd = outIndex;
                    String poop = new String(out, 0, tempIndex);
                    // The buffer restarts for the next name even when this entry is ignored.
                    outIndex = 0;

                    if(fixed == 105) {
                        continue;
                    }

                    if(someItems != null) {
                        String existingKey = someItems.get(new CaseInsensitiveKey(poop));

                        if(existingKey != null) {
                            poop = existingKey;
                        }
                    }

                    String putFace = new String(out, tempIndex, valueEnd - tempIndex);

                    if(fixed != 114) {
                        String psyche = poopMap.get(poop);

                        // A missing or empty existing value is simply replaced by the new value,
                        // whatever the mode.
                        if(psyche != null && !psyche.isEmpty()) {
                            if(fixed == 97) {
                                psyche += putFace;
                            } else {
                                psyche = putFace + psyche;
                            }

                            putFace = psyche;
                        }
                    }

                    poopMap.put(poop, putFace);
                    continue;
                } else {
                    if(!letsDoFishThings) {
                        // Outside an entry these four letters start one and record its mode;
                        // inside an entry, the same escapes are taken as the plain letter.
                        if(nextChar == 114 || nextChar == 112 || nextChar == 97 || nextChar == 105) {
                            letsDoFishThings = true;
                            fixed = nextChar;
                            tempIndex = outIndex;
                            continue;
                        }
                    }

                    // '\d' stands for a double quote, '\q' for a single quote, and '\' followed by
                    // any other character gives that character, so "\\" gives one backslash.
                    if(nextChar == 100) {
                        curChar = 0x22;
                    } else if(nextChar == 113) {
                        curChar = 0x27;
                    } else {
                        curChar = nextChar;
                    }
                }
            }

            // Text after the last terminator is collected but never applied.
            out[outIndex++] = curChar;
        }

    }

    /**
     * Looks str up in the directories of one environment variable, resolving relative directories
     * against runPath; on Windows a fixed prefix is added to the list, and a second search adds a
     * suffix when str lacks a given substring.
     */
    private static File findExecutable(String str, Map<String, String> envMap, File runPath) {
        String envVersion = strings[43];

        if(PlatformDetector.isWindows()) {
            for(Map.Entry<String, String> entry : envMap.entrySet()) {
                String key = entry.getKey();

                if(key.equalsIgnoreCase(strings[43])) {
                    envVersion = key;
                    break;
                }
            }
        }

        String fatPath = envMap.get(envVersion);

        if(PlatformDetector.isWindows()) {
            fatPath = strings[49] + fatPath;
        }

        // An absent variable gives an empty list, so the search finds nothing rather than failing.
        String[] paths = fatPath == null? new String[0]: fatPath.split(File.pathSeparator);

        {
            File lol = searchPaths(paths, runPath, str);

            if(lol != null) {
                // found it immediately
                return lol;
            }

        }

        if(PlatformDetector.isWindows() && !StringUtils.contains(str, strings[40])) {
            // retry with the suffix appended
            return searchPaths(paths, runPath, str + strings[44]);
        }

        // if nothing was found
        return null;
    }

    /**
     * Returns the first existing match, in list order, so earlier directories take precedence.
     */
    private static File searchPaths(String[] paths, File runPath, String fileName) {
        for(String path : paths) {
            File folder = new File(path);
            if(!folder.isAbsolute()) {
                folder = new File(runPath, path);
            }

            File fhtagn = new File(folder, fileName);
            if(fhtagn.exists()) {
                // found something
                return fhtagn;
            }
        }

        // could not be found in this specific set of paths
        return null;
    }

    private static String escapeQuotes(String path) {
        String str;

        if(path.isEmpty()) {
            // An empty argument is replaced by a fixed string so that it is not lost from the
            // command line.
            str = strings[30];
        } else if(!path.contains("")) {
            str = path;
        } else {
            StringBuilder sb = new StringBuilder(path.length() * 2);

            for(int i = 0; i < path.length(); ++i) {
                // Each double quote is replaced by a fixed sequence; all other characters are
                // copied unchanged.
                if(path.charAt(i) == '"') {
                    sb.append(strings[34]);
                } else {
                    sb.append(path.charAt(i));
                }
            }

            str = sb.toString();
        }

        return str;
    }

    /**
     * Returns its argument unchanged.
     */
    private static Exception unwrapException(Exception FAIL) {
        return FAIL;
    }

    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        // Only a one-character chunk is changed here, by XOR with 'F'; longer chunks are returned
        // as they are.
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 'F');
        }
        return chars;
    }

    /**
     * XORs each character in place with key combined with a constant chosen by index modulo 7,
     * then returns the interned result.
     */
    private static String decodeString(final int key, final char[] chars) {
        final int length = chars.length;
        int index = 0;
        do {
            if (length <= index) {
                return new String(chars).intern();
            }
            final char c = chars[index];
            puzzDecryptionLoop: {
                // Cases 0 to 5 leave the labeled block, so only index 6 of each group of seven
                // reaches the 'F' step below.
                switch (index % 7) {
                    case 0: {
                        chars[index] = (char) (c ^ ('!' ^ key));
                        break puzzDecryptionLoop;
                    }
                    case 1: {
                        chars[index] = (char) (c ^ ('0' ^ key));
                        break puzzDecryptionLoop;
                    }
                    case 2: {
                        chars[index] = (char) (c ^ ((char) 127 ^ key));
                        break puzzDecryptionLoop;
                    }
                    case 3: {
                        chars[index] = (char) (c ^ ('k' ^ key));
                        break puzzDecryptionLoop;
                    }
                    case 4: {
                        chars[index] = (char) (c ^ (':' ^ key));
                        break puzzDecryptionLoop;
                    }
                    case 5: {
                        chars[index] = (char) (c ^ ('H' ^ key));
                        break puzzDecryptionLoop;
                    }
                }
                chars[index] = (char) (c ^ ('F' ^ key));
            }
            index++;
        } while (true);
    }

}
