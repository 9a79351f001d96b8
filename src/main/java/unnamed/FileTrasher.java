package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class FileTrasher {

    private static final String[] strings;

    // Decodes the string table from two encoded chunks, each made of length-prefixed parts
    static {
        String[] fragments = new String[46];
        int flushAt = 0;
        String encoded = "";
        int lastIndex = "".length();
        char decodeStep = '\u0004';
        int decodeIndex = -1;
        outer:
        while (true) {
            int key = 123;
            decodeIndex++;
            String chunk = encoded.substring(decodeIndex, decodeIndex + decodeStep);
            int decodeMode = -1;
            while (true) {
                String plain = decodeString(key, toCharBuffer(chunk));
                switch (decodeMode) {
                    case 0:
                        fragments[flushAt++] = plain;
                        if ((decodeIndex += decodeStep) < lastIndex) {
                            decodeStep = encoded.charAt(decodeIndex);
                            break;
                        }
                        strings = fragments;
                        break outer;
                    default:
                        fragments[flushAt++] = plain;
                        if ((decodeIndex += decodeStep) < lastIndex) {
                            decodeStep = encoded.charAt(decodeIndex);
                            continue outer;
                        }
                        encoded = "";
                        lastIndex = "".length();
                        decodeStep = '7';
                        decodeIndex = -1;
                        break;
                }
                key = 120;
                decodeIndex++;
                chunk = encoded.substring(decodeIndex, decodeIndex + decodeStep);
                decodeMode = 0;
            }
        }
    }

    public static void trashFiles(List<? extends File> files, Component parentComp, Window parentWnd, FileActionHandler fileActionHandler) {
        if (files.isEmpty()) {
            return;
        }

        if (!confirmHiddenFiles(files, parentComp)) {
            return;
        }

        boolean trashSupported;
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MOVE_TO_TRASH)) {
            trashSupported = true;
        } else if (Platform.isXpOrLater() && nativ.NativeTrash.isTrashSupported()) {
            trashSupported = true;
        } else {
            trashSupported = false;
        }

        String msg = (trashSupported ? strings[23] : strings[24]);
        if (files.size() == 1) {
            String itemName = (files.get(0).isDirectory() ? strings[43] : strings[17]);
            msg += itemName + files.get(0).getAbsolutePath() + strings[31];
        } else {
            boolean hasDirs = false;
            boolean hasFiles = false;
            for (File file : files) {
                if (file.isDirectory()) {
                    hasDirs = true;
                } else {
                    hasFiles = true;
                }
            }

            if (hasFiles && hasDirs) {
                msg += strings[19] + files.size() + strings[42];
            } else if (hasDirs) {
                msg += strings[13] + files.size() + strings[30];
            } else {
                msg += strings[13] + files.size() + strings[32];
            }
        }

        Map<File, CharsetDetector> requests = new HashMap<File, CharsetDetector>();
        Map<File, List<Project>> projectsDir = new HashMap<File, List<Project>>();
        Map<File, Project> projectsFiles = new HashMap<File, Project>();
        Collection<File> classFiles = new HashSet<File>();
        for (File file : files) {
            CharsetDetector ftr = CharsetDetector.fromFile(file);
            if (ftr != null) {
                requests.put(file, ftr);
            }

            List<Project> projects = Project.findProjects(file);
            if (projects.isEmpty()) {
                projects = null;
            }
            if (projects != null) {
                projectsDir.put(file, projects);
            }

            Project project = Project.findProject(file);
            if (project != null) {
                projectsFiles.put(file, project);
            }

            if (StringOrder.matches(file.getName(), strings[5])) {
                Collection<File> classes = new HashSet<File>();
                if (projects != null) {
                    for (Project projectFile : projects) {
                        Project.collectClasses(file, false, false, classes, null, projectFile);
                    }
                } else {
                    Project.collectClasses(file, false, false, classes, null, null);
                }
                if (!classes.isEmpty()) {
                    classFiles.addAll(classes);
                }
            }
        }

        EnumSet<FileChooserOption> options = EnumSet.noneOf(FileChooserOption.class);
        if (files.size() > 1) {
            options.add(FileChooserOption.MULTIPLE);
        }
        if (!requests.isEmpty()) {
            options.add(FileChooserOption.OPEN);
        }
        if (!projectsDir.isEmpty()) {
            options.add(FileChooserOption.IN_PROJECTS);
        }
        if (!projectsFiles.isEmpty()) {
            options.add(FileChooserOption.IS_PROJECT);
        }
        if (!classFiles.isEmpty()) {
            options.add(FileChooserOption.HAS_CLASSES);
        }

        FileSelection selection = CheckOptionDialogs.showOptionDialog(msg, options, parentComp);
        if (selection == null) {
            return;
        }

        int numIgnored = 0;
        int numUnremovedDirectories = 0;
        int numRemoved = 0;
        int numReadOnly = 0;
        int numSpecial = 0;

        if (selection.includesProjectFiles()) {
            Map<Project, List<File>> inverse = new HashMap<Project, List<File>>();
            for (Map.Entry<File, List<Project>> entry : projectsDir.entrySet()) {
                for (Project projectFile : entry.getValue()) {
                    List<File> inverseFiles = inverse.computeIfAbsent(projectFile, key -> new ArrayList<File>());
                    inverseFiles.add(entry.getKey());
                }
            }

            for (Map.Entry<Project, List<File>> entry : inverse.entrySet()) {
                Project project = entry.getKey();
                List<File> removeFiles = entry.getValue();
                fileActionHandler.processFiles(project, removeFiles);
            }
        }

        if (selection.includesProjects()) {
            for (Project project : projectsFiles.values()) {
                fileActionHandler.processProject(project);
            }
        }

        // true marks a file that still exists afterwards
        boolean[] removed = new boolean[files.size()];
        List<File> nativeFiles = (trashSupported ? new ArrayList<File>() : null);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            if (!file.exists()) {
                continue;
            }
            if (!trashSupported) {
                removed[i] = !file.delete();
            } else {
                nativeFiles.add(file);
            }
        }


        if (selection.includesClasses()) {
            for (File classFile : classFiles) {
                if (!trashSupported) {
                    if (!classFile.delete()) {
                        if (classFile.exists()) {
                            String path = classFile.getAbsolutePath();
                            Log.warn(strings[1] + path + strings[26]);
                        }
                    }
                } else {
                    nativeFiles.add(classFile);
                }
            }
        }

        if (trashSupported) {
            if (Platform.isXpOrLater() && nativ.NativeTrash.isTrashSupported()) {
                Collection<String> paths = new ArrayList<String>(nativeFiles.size());
                for (File file : nativeFiles) {
                    paths.add(file.getAbsolutePath());
                }
                nativ.NativeTrash.showPaths(paths, parentWnd);
                parentWnd.toFront();
            } else {
                Desktop desktop = Desktop.getDesktop();
                for (File nativeFile : nativeFiles) {
                    try {
                        desktop.moveToTrash(nativeFile);
                    } catch (IllegalArgumentException ignore) {
                    } // If the file doesn't exist anymore
                }
            }

            for (int i = 0; i < files.size(); i++) {
                removed[i] = (files.get(i) != null && files.get(i).exists());
            }
        }

        String firstRemaining = null;
        for (int i = 0; i < files.size(); i++) {
            if (!removed[i]) {
                continue;
            }
            File file = files.get(i);
            if (file == null) {
                continue;
            }
            if (firstRemaining == null) {
                firstRemaining = file.getAbsolutePath();
            }
            requests.remove(file);
            if (ParentResolver.isIgnored(file)) {
                numIgnored++;
                continue;
            }
            if (!(file.isFile() || file.isDirectory())) {
                numSpecial++;
                continue;
            }
            if (!file.canWrite()) {
                numReadOnly++;
                continue;
            }
            if (file.isDirectory()) {
                String[] list = file.list();
                if (list != null && list.length > 0) {
                    numUnremovedDirectories++;
                } else {
                    numRemoved++;
                }
            } else {
                numRemoved++;
            }
        }
        if (selection.closesOpenFiles()) {
            for (CharsetDetector request : requests.values()) {
                request.setOpenState(false);
            }
        }
        int numUserRelevant = numIgnored + numUnremovedDirectories + numRemoved + numReadOnly + numSpecial;
        if (numUserRelevant <= 0) {
            return;
        }
        StringBuilder errorText = new StringBuilder();

        if (!(numUserRelevant > 1)) {
            errorText.append("");
            String path = firstRemaining;
            errorText.append(path);
            errorText.append(strings[12]);
        } else {
            errorText.append(strings[44]);
        }

        if (!(numIgnored > 1)) {
            if (numIgnored == 1) {
                String filePart = (numUserRelevant > 1 ? strings[14] : strings[6]);
                errorText.append(filePart);
            }
        } else {
            errorText.append("\n").append(numIgnored).append(strings[20]);
        }

        if (!(numSpecial > 1)) {
            if (numSpecial == 1) {
                String sentence = (numUserRelevant > 1 ? strings[3] : strings[15]);
                errorText.append(sentence);
            }
        } else {
            errorText.append("\n").append(numSpecial).append(strings[8]);
        }

        if (!(numUnremovedDirectories > 1)) {
            if (numUnremovedDirectories == 1) {
                String sentence = (numUserRelevant > 1 ? strings[38] : strings[45]);
                errorText.append(sentence);
            }
        } else {
            errorText.append(strings[40]).append(numUnremovedDirectories).append(strings[39]);
        }

        if (!(numReadOnly > 1)) {
            if (numReadOnly == 1) {
                String s = (numUserRelevant > 1 ? strings[34] : strings[35]);
                errorText.append(s);
            }
        } else {
            errorText.append("\n").append(numReadOnly).append(strings[21]);
        }

        if (!(numRemoved > 1)) {
            if (numRemoved == 1) {
                String s = (numUserRelevant > 1 ? strings[18] : strings[16]);
                errorText.append(s).append(strings[22]);
            }
        } else {
            errorText.append("\n").append(numRemoved).append(strings[9]);
        }
        if (numUserRelevant > 1) {
            errorText.setCharAt(errorText.length() - 1, '.');
        }
        MessageDialog.showError(parentComp, errorText.toString());
    }

    private static boolean confirmHiddenFiles(Iterable<? extends File> files, Component parent) {
        int numHiddenFiles = 0;
        File lastHiddenFile = null;
        for (File file : files) {
            if (!file.isHidden()) {
                continue;
            }
            lastHiddenFile = file;
            numHiddenFiles++;

            if (numHiddenFiles > 1) {
                break;
            }
        }
        if (numHiddenFiles <= 0) {
            return true;
        }

        if (numHiddenFiles == 1) {
            boolean isDirectory = lastHiddenFile.isDirectory();
            String it = (isDirectory ? strings[33] : strings[0]);
            String absolutePath = lastHiddenFile.getAbsolutePath();
            String name = (isDirectory ? strings[28] : strings[29]);
            String trash = (isDirectory ? strings[27] : strings[41]);
            String question = it + strings[4] + absolutePath + strings[7] + name + strings[11] + trash + strings[10];
            return (MessageDialog.showQuestion(parent, question, strings[37], strings[25], strings[2]).getChoice() == 0);
        }
        String question = numHiddenFiles + strings[36];
        return (MessageDialog.showQuestion(parent, question, strings[37], strings[25], strings[2]).getChoice() == 0);
    }

    private static char[] toCharBuffer(String input) {
        char[] buffer = input.toCharArray();
        if (buffer.length < 2) {
            buffer[0] ^= 0x69;
        }
        return buffer;
    }

    private static String decodeString(int key, char[] data) {
        for (int i = 0, len = data.length; i < len; i++) {
            int offset = i % 7;
            int mask;
            switch (offset) {
                case 0: mask = 0x37; break;
                case 1: mask = 0x0D; break;
                case 2: mask = 0x77; break;
                case 3: mask = 0x67; break;
                case 4: mask = 0x74; break;
                case 5: mask = 0x1C; break;
                default: mask = 0x69; break;
            }
            data[i] = (char) (data[i] ^ (mask ^ key));
        }
        return new String(data).intern();
    }
}
