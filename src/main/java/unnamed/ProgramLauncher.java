/*
 * Works out what to start for a project, a file or both, then hands it to CharsetDetector's debug
 * or run starter. launch resolves a launch type from the explicit argument, the current document,
 * types saved for the target, or the project default. It then derives a target path, program name
 * and module per type: type 3 scans files for main-class candidates and may ask the user through
 * MainClassChooser, type 5 may read the program from a manifest value of the matching output jar,
 * and type 9 uses the file directly. A class chosen in the chooser is stored as a project setting,
 * or in a static per-file map when there is no project. Parsed class data is cached per file and
 * reused only while its modification time is unchanged.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProgramLauncher {

    /**
     * Sorts candidates by class name so the chooser shows a stable order regardless of HashSet
     * iteration.
     */
    private static final Comparator<MainCandidate> CLASS_NAME_ORDER;
    /**
     * Created lazily by rememberClass and null until then; holds the last chosen class per target
     * when no project is involved.
     */
    private static Map<File, String> rememberedClasses;
    /**
     * Parsed class info keyed by file; collectMainClasses discards an entry when the file's
     * lastModified differs from the stored value.
     */
    private static final KeyedCache<File, ClassInfo2> classInfoCache;
    /**
     * Eighteen entries filled by the static block, indexed 0 to 17 in this class.
     */
    private static final String[] labels;

    // Decodes the string table from two packed blocks, each with its own key.
    static {
        String[] decoded = new String[18];
        int count = 0;
        String packed = "";
        int length = packed.length();
        // First chunk length is fixed at 2; each later length is read from the character following
        // the previous chunk.
        int chunkLength = 2;
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decrypt(27, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        packed = "";
        length = packed.length();
        // The second block uses its own starting length and key, and appends after the first
        // block's entries via count.
        chunkLength = 3;
        pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decrypt(116, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        labels = decoded;
        // Built after labels is assigned; the comparator and cache do not depend on the string
        // table.
        CLASS_NAME_ORDER = Comparator.comparing(candidate -> candidate.className);
        classInfoCache = new KeyedCache<>(100, 10000);
    }

    /**
     * Returns without starting anything when the user declines a prompt, no type can be resolved,
     * no candidate exists, the chooser is dismissed, or no target path results.
     */
    public static void launch(Project project, CharsetDetector currentDoc, File target, int currentType, Component parent, ProcessHandler doWhenDone, EnumSet<LaunchOption> options, String initialArgs, int waitFlag) {
        boolean debug = options.contains(LaunchOption.DEBUG);
        boolean canvas = options.contains(LaunchOption.CANVAS);
        // Three titles: debug with canvas, debug without canvas, and any non-debug launch.
        String title = debug ? canvas ? ProgramLauncher.labels[14] : ProgramLauncher.labels[7] : ProgramLauncher.labels[16];
        PostExecAction done;
        // On a first attempt in a rerun-capable debuggable state, asks for confirmation and builds
        // a callback that relaunches with RERUN added, so the second pass skips this branch; the
        // set is cloned so the caller's options stay untouched.
        if (!options.contains(LaunchOption.RERUN) && CharsetDetector.isRerunSupported() && CharsetDetector.isDebuggable()) {
            if (!CharsetDetector.confirmRerun(true)) {
                return;
            }
            done = data -> {
                EnumSet<LaunchOption> run = options.clone();
                run.add(LaunchOption.RERUN);
                ProgramLauncher.launch(project, currentDoc, target, currentType, parent, doWhenDone, run, initialArgs, waitFlag);
            };
        } else {
            done = null;
        }
        // -1 means unknown; each source is tried only while the type is still -1, e.g. no doc and
        // two saved types for the target leaves -1, so the project default is used.
        int type = currentType;
        if (type == -1 && currentDoc != null) {
            type = currentDoc.defaultType();
        }
        if (type == -1 && target != null) {
            List<Integer> guess = ChooserSupport.findSavedTypes(target);
            if (guess.size() == 1) {
                type = guess.get(0);
            }
        }
        if (type == -1 && project != null) {
            type = project.getDefaultType();
        }
        if (type == -1) {
            MessageDialog.showError(parent, ProgramLauncher.labels[11]);
            return;
        }
        // prepareLaunch can veto the launch; done is handed over so the rerun callback can fire
        // later.
        if (!CharsetDetector.prepareLaunch(type, project, currentDoc, title, parent, done)) {
            return;
        }
        String program = null;
        File module = null;
        String fullTarget = null;
        File projectTarget = project == null ? null : project.getMainFile();
        File launchTarget;
        // When the target is the project's main file by canonical path, the project's own File
        // object is used as launchTarget.
        if (projectTarget != null && FileOps.sameCanonicalFile(projectTarget, target)) {
            launchTarget = projectTarget;
        } else if (target != null) {
            launchTarget = target;
        } else {
            launchTarget = null;
        }
        // Collects files together with the root each was scanned from, so candidates can report
        // their module.
        if (type == 3) {
            Collection<File> files = new HashSet<>();
            Map<File, File> owners = new HashMap<>();
            if (projectTarget != null) {
                Project.scanFiles(projectTarget, false, false, files, null, project);
                for (File f : files) {
                    owners.put(f, projectTarget);
                }
            } else if (target != null) {
                Project.scanFiles(target, false, false, files, null, project);
                for (File f : files) {
                    owners.put(f, target);
                }
            } else if (project != null) {
                ProgramLauncher.collectProjectFiles(project, files, owners);
            }
            Set<MainCandidate> mains = new HashSet<>();
            HashSet<MainCandidate> choices = new HashSet<>();
            // mains receives files with flag bit 1 and choices those with bit 2; both are merged
            // into one candidate set.
            ProgramLauncher.collectMainClasses(files, owners, mains, choices);
            mains.addAll(choices);
            int count = mains.size();
            // When a lone target yields nothing but a project exists, retries over all project
            // roots and clears launchTarget; mains and choices are already empty because count was
            // 0.
            if (count == 0 && projectTarget == null && target != null && project != null) {
                launchTarget = null;
                files.clear();
                owners.clear();
                ProgramLauncher.collectProjectFiles(project, files, owners);
                ProgramLauncher.collectMainClasses(files, owners, mains, choices);
                mains.addAll(choices);
                count = mains.size();
            }
            if (count == 0) {
                String subject = project == null ? ProgramLauncher.labels[15] : ProgramLauncher.labels[6];
                MessageDialog.showInfo(parent, ProgramLauncher.labels[17] + subject + ProgramLauncher.labels[1]);
                return;
            }
            File chosen;
            // Several candidates: ask the user, preselecting the class remembered for the project
            // or for this target.
            if (count > 1) {
                List<MainCandidate> ordered = new ArrayList<>(mains);
                ordered.sort(ProgramLauncher.CLASS_NAME_ORDER);
                String previous = project == null ? ProgramLauncher.getRememberedClass(target) : project.getSavedClass(ProgramLauncher.labels[12]);
                MainClassChooser chooser = new MainClassChooser(parent, ordered, previous, debug);
                ChoiceResult result = chooser.show();
                // A null result means the chooser was dismissed, so the launch is abandoned.
                if (result == null) {
                    return;
                }
                chosen = result.selected.file;
                program = result.selected.className;
                module = result.selected.root;
                if (project != null) {
                    project.setSetting(ProgramLauncher.labels[4], result.mainClass);
                } else {
                    ProgramLauncher.rememberClass(target, result.mainClass);
                }
            } else {
                // Exactly one candidate here, so the one-slot array is filled with it.
                MainCandidate[] array = mains.toArray(new MainCandidate[1]);
                chosen = array[0].file;
                program = array[0].className;
                module = array[0].root;
            }
            // Points at the file holding the chosen class, not at the original target.
            fullTarget = chosen.getAbsolutePath();
        } else if (type == 5) {
            if (target != null) {
                fullTarget = target.getAbsolutePath();
                module = target;
            } else if (projectTarget != null) {
                fullTarget = projectTarget.getAbsolutePath();
                module = projectTarget;
            } else if (project != null) {
                for (File file : project.getSourceFiles()) {
                    if (file.getName().endsWith(ProgramLauncher.labels[10])) {
                        fullTarget = file.getAbsolutePath();
                        break;
                    }
                }
            }
            if (fullTarget != null) {
                // program is set only when the derived output file exists; otherwise it stays
                // null.
                File jar = FileUtils.withOutputExtension(new File(fullTarget), project);
                if (jar.exists()) {
                    program = FileUtils.readManifestValue(jar);
                }
            }
        } else if (type == 9) {
            // Unlike type 5 there is no search of project sources, and any other type leaves
            // fullTarget null.
            if (target != null) {
                fullTarget = target.getAbsolutePath();
                module = target;
            } else if (projectTarget != null) {
                fullTarget = projectTarget.getAbsolutePath();
                module = projectTarget;
            }
        }
        // No target path: with a project, choice 1 of the question stores the type and a settings
        // value; without one an error is shown; both paths return.
        if (fullTarget == null) {
            if (project != null) {
                if (MessageDialog.showQuestion(parent, ProgramLauncher.labels[2], ProgramLauncher.labels[8], ProgramLauncher.labels[5], ProgramLauncher.labels[0]).getChoice() == 1) {
                    project.getSettings().setLaunchType(type);
                    project.getSettings().set(AppContext.getCurrent(), SettingKey.FLAGS_ARGS);
                }
            } else {
                MessageDialog.showError(parent, ProgramLauncher.labels[9]);
            }
            return;
        }
        String args = initialArgs;
        // Explicit arguments win; defaults are looked up only when a module is known.
        if (args == null && module != null) {
            args = CharsetDetector.defaultArgs(module);
        }
        EnumSet<RunFlag> launchFlags = EnumSet.of(RunFlag.CHECKED);
        // CHECKED is always set; the charset comes from the module, falling back to UTF-8 without
        // one.
        Charset charset = module != null ? CharsetDetector.charsetOf(module) : StandardCharsets.UTF_8;
        if (debug) {
            // Canvas flags are added only for debug launches; run launches get CHECKED alone.
            if (canvas) {
                launchFlags.add(RunFlag.CANVAS);
            }
            if (options.contains(LaunchOption.CANVAS_OPEN)) {
                launchFlags.add(RunFlag.CANVAS_OPEN);
            }
            CharsetDetector.startDebug(fullTarget, program, type, waitFlag, charset, project, launchTarget, currentDoc, args, parent, doWhenDone, launchFlags);
        } else {
            CharsetDetector.startRun(fullTarget, program, type, waitFlag, charset, project, launchTarget, currentDoc, args, parent, doWhenDone, launchFlags);
        }
    }

    /**
     * For each file, reuses cached class info unless the timestamp changed, otherwise reads the
     * class name and fills both[0] and main[0] through the one-slot arrays.
     */
    private static void collectMainClasses(Iterable<? extends File> files, Map<File, ? extends File> rootOf, Collection<? super MainCandidate> mains, Collection<? super MainCandidate> choices) {
        boolean[] both = new boolean[1];
        String[] main = new String[1];
        for (File file : files) {
            long timestamp;
            String className;
            int flags;
            ClassInfo2 cached = ProgramLauncher.classInfoCache.get(file);
            timestamp = file.lastModified();
            if (cached != null && timestamp != cached.lastModified) {
                cached = null;
            }
            if (cached == null) {
                className = NoteReader.readClassName(file, both, main, null, true);
                // Files without a class name are skipped and not cached, so they are read again on
                // the next call.
                if (className == null) {
                    continue;
                }
                // Turns slash-separated names into dotted ones, e.g. a/b/C becomes a.b.C.
                className = className.replace('/', '.');
                flags = 0;
                if (both[0]) {
                    flags |= 1;
                }
                // main[0] is converted in place; bit 2 is set when it equals either labels[3] or
                // labels[13].
                if (main[0] != null && ((main[0] = main[0].replace('/', '.')).equals(ProgramLauncher.labels[3]) || main[0].equals(ProgramLauncher.labels[13]))) {
                    flags |= 2;
                }
                cached = new ClassInfo2(timestamp, className, flags);
                ProgramLauncher.classInfoCache.put(file, cached);
            }
            // '$' (36) marks nested classes, which are skipped
            if (cached.className == null || cached.className.indexOf(36) >= 0) {
                continue;
            }
            File root = rootOf.get(file);
            // A file with both bits set is added to mains and to choices.
            if ((cached.flags & 1) != 0) {
                mains.add(new MainCandidate(file, cached.className, root));
            }
            if ((cached.flags & 2) != 0) {
                choices.add(new MainCandidate(file, cached.className, root));
            }
        }
    }

    /**
     * Scans each kind-1 project root with a FileHolder filter, recording for every file the root
     * it came from; a file seen under two roots keeps the later root.
     */
    private static void collectProjectFiles(Project project, Collection<? super File> files, Map<? super File, ? super File> rootOf) {
        Set<File> roots = project.getRootsOfKind(1);
        FileHolder filter = new FileHolder();
        for (File root : roots) {
            Collection<File> scanned = new ArrayList<>();
            Project.scanFiles(root, false, false, scanned, filter, project);
            for (File file : scanned) {
                rootOf.put(file, root);
                files.add(file);
            }
        }
    }

    /**
     * Null when nothing was remembered for the file or the map was never created.
     */
    private static String getRememberedClass(File file) {
        return ProgramLauncher.rememberedClasses == null ? null : ProgramLauncher.rememberedClasses.get(file);
    }

    /**
     * Creates the map on first use; a later choice for the same file replaces the earlier one.
     */
    private static void rememberClass(File file, String name) {
        if (ProgramLauncher.rememberedClasses == null) {
            ProgramLauncher.rememberedClasses = new HashMap<>();
        }
        ProgramLauncher.rememberedClasses.put(file, name);
    }

    /**
     * One-character strings get their single char XORed with a constant; longer strings pass
     * through unchanged.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4a;
        }
        return chars;
    }

    /**
     * XORs each char in place with key ^ mask, the mask cycling over seven values by index modulo
     * 7, then interns the result.
     */
    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 9;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 44;
                    break;
                case 4:
                    mask = 21;
                    break;
                case 5:
                    mask = 75;
                    break;
                default:
                    mask = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
