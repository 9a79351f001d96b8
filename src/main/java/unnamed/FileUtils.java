package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Static utility methods for file operations.
 */
public final class FileUtils {

    private static final LruCache<File, CachedFile> fileCache;

    private static final String[] strings;

    static {
        // Obfuscated string constants
        String[] decodedStrings = new String[11];
        int count = 0;
        String string = "";
        int length = "".length();
        char delimiter = 10;
        int index = -1;
        outer:
        while (true) {
            int key = 19;
            index++;
            String part = string.substring(index, index + delimiter);
            int step = -1;
            while (true) {
                int current = step;
                String decoded = decryptString(key, toMaskedChars(part));
                switch (current) {
                    case 0:
                        decodedStrings[count++] = decoded;
                        if ((index += delimiter) < length) {
                            delimiter = string.charAt(index);
                            break;
                        }
                        strings = decodedStrings;
                        fileCache = new LruCache<File, CachedFile>(100, 10000);
                        break outer;
                    default:
                        decodedStrings[count++] = decoded;
                        if ((index += delimiter) < length) {
                            delimiter = string.charAt(index);
                            continue outer;
                        }
                        // Second group of constants
                        string = "";
                        length = "".length();
                        delimiter = 4;
                        index = -1;
                        break;
                }
                key = 28;
                index++;
                part = string.substring(index, index + delimiter);
                step = 0;
            }
        }
    }

    /**
     * Returns true if a file is located in the directory matching the given package name.
     */
    public static boolean isInPackageDir(final File file, final String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent == null) {
            return false;
        }
        String dirRelPath = packageName.replace('.', File.separatorChar);
        String parentPath = parent.getAbsolutePath();
        return parentPath.endsWith(File.separator + dirRelPath);
    }

    /**
     * Converts a class name (possibly a fully qualified name) to a relative path.
     * If names contain inner classes, only the top-level class matters.
     *
     * @param classQualifiedName Class name (optionally fully qualified)
     * @param extension If not null, appended to the package directory of the class;
     *                  returned as is when the class name has no package
     * @param basePath If not null then the relative path is prepended with the {@code basePath}.
     */
    public static String toSourcePath(String basePath, String classQualifiedName, String extension) {
        if (extension == null || classQualifiedName.indexOf('.') >= 0) {
            // Strip inner class names (after the dollar sign)
            String className = classQualifiedName;
            int end = className.indexOf('$');
            if (end >= 0) {
                StringBuilder out = new StringBuilder(className.length());
                int start = 0;
                while (start >= 0) {
                    out.append(className, start, end);
                    start = className.indexOf('.', end + 1);
                    if (start >= 0) {
                        end = className.indexOf('$', start + 1);
                    }
                }
                className = out.toString();
            }
            // Convert a fully qualified class name to a source code file path
            if (extension != null) {
                int packEnd = className.lastIndexOf('.');
                if (packEnd < 0)
                    return extension;
                String relPath = className.substring(0, packEnd + 1).replace('.', File.separatorChar) + extension;
                return basePath == null ? relPath : basePath + File.separator + relPath;
            } else {
                return className.replace('.', File.separatorChar) + "";
            }
        }
        return extension;
    }

    /**
     * Scans the given files and directories and collects the root paths of the files found.
     * Files directly inside a given directory are scanned too when their names match.
     * The root path matched by {@code preferredPackageName} is moved to the first position.
     *
     * @param rootPaths Root directories or files to search
     * @param preferredPackageName e.g. {@code "org.example.project"}
     * @return List of collected paths
     */
    public static List<String> collectSourceFiles(
         final Collection<? extends File> rootPaths
        , final String preferredPackageName
    ){
        class LastNote {
            String sourceRootPath;
        }
        // Root paths
        final Set<String> sourceFiles = new HashSet<String>();
        // First root path matched by preferredPackageName
        final LastNote packagePaths = new LastNote();
        // Cut the preferred name at the inner class separator
        final String preferredDir;
        if (preferredPackageName != null) {
            int posDollar = preferredPackageName.indexOf('$');
            preferredDir = posDollar >= 0
                ? preferredPackageName.substring(0, posDollar)
                : preferredPackageName
            ;
        } else {
            preferredDir = null;
        }
        // The list grows while scanning directories
        List<File> rootPathList = new ArrayList<File>(rootPaths);
        for (int index = 0; index < rootPathList.size(); ++index) {
            File rootPath = rootPathList.get(index);
            // Normalize the path
            rootPath = rootPath.getAbsoluteFile();
            String rootFileName = rootPath.getName();
            if (rootPath.isDirectory()) {
                File[] files = rootPath.listFiles();
                if (files == null)
                    // Can't be read
                    continue;
                for (File file : files) {
                    if (file.isDirectory())
                        continue;
                    // Append matching files inside the dir
                    if (StringOrder.hasSuffix(file.getName(), strings[3])) {
                        rootPathList.add(file);
                    }
                }
                continue;
            }
            if (StringOrder.hasSuffix(rootFileName, strings[8])
                || StringOrder.hasSuffix(rootFileName, strings[6])
            ) {
                String sourceRootPath;
                Charset charset = CharsetDetector.detectCharset(rootPath);
                sourceRootPath = getSourceRoot(rootPath, charset);
                if (sourceRootPath != null) {
                    sourceFiles.add(sourceRootPath);
                    if (packagePaths.sourceRootPath == null
                        && preferredPackageName != null)
                    {
                        String rootPathSuffix = StringOrder.hasSuffix(rootFileName, strings[8])
                            ? strings[8]
                            : strings[5];
                        String fullPath = rootPath.getAbsolutePath();
                        String preferredSuffix = File.separator + preferredDir.replace('.', File.separatorChar) + rootPathSuffix;
                        if (fullPath.endsWith(preferredSuffix)) {
                            packagePaths.sourceRootPath = sourceRootPath;
                        }
                    }
                }
                continue;
            }
            if (StringOrder.hasSuffix(rootFileName, strings[4])) {
                String className = NoteReader.readNote(rootPath, null, null, null, true);
                if (className != null) {
                    String parentDir = rootPath.getParent();
                    if (parentDir != null) {
                        String sourceRootPath = stripClassSuffix(parentDir, className);
                        if (sourceRootPath != null) {
                            sourceFiles.add(sourceRootPath);
                            if (packagePaths.sourceRootPath == null) {
                                if (className.equals(preferredPackageName)) {
                                    packagePaths.sourceRootPath = sourceRootPath;
                                }
                            }
                        }
                    }
                }
                continue;
            }
            if (StringOrder.hasSuffix(rootFileName, strings[2])) {
                // The file name itself is collected
                sourceFiles.add(rootFileName);
            }
        }
        ArrayList<String> list = new ArrayList<String>(sourceFiles);
        if (packagePaths.sourceRootPath != null) {
            int indexOfPackagePath = list.indexOf(packagePaths.sourceRootPath);
            if (indexOfPackagePath > 0) {
                // Move the preferred source dir to the first position
                String first = list.get(0);
                list.set(0, packagePaths.sourceRootPath);
                list.set(indexOfPackagePath, first);
            }
        }
        return list;
    }

    /**
     * Reads a file and returns the name parsed from its content,
     * caching the result until the file is modified.
     *
     * @param file The file to read
     * @param charset Charset to read the file in
     * @return Parsed value, or empty string if nothing was found
     */
    public static String readTextCached(final File file, final Charset charset) {
        // Check cache, update if needed
        CachedFile cachedFile = fileCache.get(file);
        long lastModified = file.lastModified();
        if (cachedFile == null || cachedFile.lastModified != lastModified) {
            cachedFile = new CachedFile();
            cachedFile.lastModified = lastModified;
            DecodedText decoded = FileOps.readText(file, charset);
            if (decoded.length() == 0) {
                // Put empty if nothing was read
                cachedFile.content = "";
            } else {
                char[] contents = decoded.chars();
                int length = decoded.length();
                String value = file.getName().endsWith(strings[10])
                    ? (JavaSourceType.parseQualifiedName(contents, length))
                    : (Lexer.parseQualifiedName(contents, length))
                ;
                cachedFile.content = value != null ? value : "";
            }
            fileCache.put(file, cachedFile);
        }
        return cachedFile.content;
    }

    /**
     * Returns {@link #readTextCached(File, Charset)} by the file path.
     */
    public static String readText(final String filePath, final Charset charset) {
        return readTextCached(new File(filePath), charset);
    }

    /** Returns a stored path string, or null when the tools class is available */
    public static String getSdkPath(){
        return isToolsAvailable() ? null : strings[7];
    }

    /**
     * Builds the file path of the given class below the root path and reads it.
     *
     * @param refType Class name, optionally fully qualified
     * @param object Passed on to the reader
     * @param procedure Passed on to the reader
     * @param rootPath Path of the source directory
     * @return Result of the reader
     */
    public static int findClassFile(
            final String refType
            , String object
            , final int procedure
            , final String rootPath
    ){
        String searchType, searchDir;
        String name;
        int lastDot = refType.lastIndexOf('.');
        if (lastDot >= 0) {
            String oldPath = refType.substring(0, lastDot);
            name = refType.substring(lastDot + 1);
            searchDir = oldPath;
        } else {
            // No package
            name = refType;
            searchDir = null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(rootPath);
        sb.append(File.separator);
        if (searchDir != null && !searchDir.isEmpty()) {
            // Convert a package name to a directory path
            sb.append(searchDir.replace('.', File.separatorChar));
            sb.append(File.separator);
        }
        sb.append(name);
        sb.append(strings[4]);
        searchType = sb.toString();
        return NoteReader.readNote(searchType, object, procedure);
    }

    /** Returns the package qualifier of the parsed name */
    public static String getPackageName(final String qualifiedName) {
        int index = qualifiedName.lastIndexOf('.');
        if (index == -1) {
            // Default package
            return "";
        }
        return qualifiedName.substring(0, index);
    }

    /**
     * Strips the directory path of the given package name from the end of the path.
     * The path is returned unchanged if it does not end with it.
     */
    public static String stripPackageSuffix(final String filePath, final String className) {
        if (className == null || className.isEmpty()) {
            return filePath;
        }
        String packagePath = File.separatorChar + className.replace('.', File.separatorChar);
        if (filePath.endsWith(packagePath)) {
            return filePath.substring(0, filePath.length() - packagePath.length());
        }
        return filePath;
    }

    /**
     * Strips the directory path of the package of the given qualified class name
     * from the end of the path.
     */
    public static String stripClassSuffix(final String filePath, final String qualifiedClassName) {
        int lastDot = qualifiedClassName.lastIndexOf('.');
        // Default package
        if (lastDot == -1) {
            return filePath;
        }
        String packageName = qualifiedClassName.substring(0, lastDot);
        return stripPackageSuffix(filePath, packageName);
    }

    /**
     * Returns the parent path of the file with the name parsed from the file
     * stripped away from its end.
     *
     * @param file The file to read
     * @param charset Charset to read the file in
     * @return Root path, or null if the file has no parent
     */
    public static String getSourceRoot(final File file, final Charset charset)
    {
        String classFullName = FileUtils.readText(file.getAbsolutePath(), charset);
        if (classFullName == null) {
            classFullName = "";
        }
        String parentPath = file.getParent();
        if (parentPath == null) {
            return null;
        }
        return stripPackageSuffix(parentPath, classFullName);
    }

    /**
     * Collects the root paths of the files whose type codes contain 3 or 5.
     */
    public static Set<String> collectRootPaths(final Iterable<? extends File> files){
        Set<String> sourceRootCollection = new HashSet<String>();
        Integer classFileType = 3;
        Integer sourceFileType = 5;
        for (File file : files) {
            // Check for expected type
            List<Integer> annotationTypes = ChooserSupport.typeCodes(file);
            if (!annotationTypes.contains(classFileType) && !annotationTypes.contains(sourceFileType)) {
                continue;
            }
            Charset charset = CharsetDetector.detectCharset(file);
            String sourceRootPath = getSourceRoot(file, charset);
            if (sourceRootPath != null) {
                sourceRootCollection.add(sourceRootPath);
            }
        }
        return sourceRootCollection;
    }

    /**
     * Returns the file name without its suffix, or null if the name
     * does not end with the expected suffix.
     */
    public static String getBaseName(final File file){
        String name = file.getName();
        if (!name.endsWith(strings[8])) {
            return null;
        }
        return name.substring(0, name.length() - strings[8].length());
    }

    /**
     * Parses the given source.
     *
     * @param context Context of the parse
     * @param source Character array of the parsed source file
     * @param length Length of the character array
     * @param packageName Name of the parsed package
     * @param fileName File name
     * @param options {@link ParserOption}s
     */
    public static ClassInfo createScanner(
        final FileContext context
        , final char[] source, final int length
        , final String packageName
        , final String fileName
        , final EnumSet<ParserOption> options
    ){
        if (context == null) {
            FileContext.defaults().throwNullParameter(3);
        }
        return ClassParser.parseClass(
              context
            , source, length
            , packageName
            , fileName
            , options
        );
    }

    /**
     * Reads the source file at the path in its charset and parses it as {@link #createScanner} does; {@code rootPath}
     * is the source folder that the package's folders start in.
     */
    public static ClassInfo parseClassInfo(final FileContext context, final String rootPath, final String packageName,
            final String path, final String fileName, final EnumSet<ParserOption> options) {
        final File file = new File(path);
        final DecodedText text = FileOps.readText(file, CharsetDetector.detectCharset(file));
        return createScanner(context, text.chars(), text.length(), packageName, fileName, options);
    }

    /**
     * Returns whether the tools class can be loaded. The check is done only once.
     */
    public static boolean isToolsAvailable() {
        if (runtimeChecked) {
            return runtimeAvailable;
        }
        runtimeChecked = true;
        Throwable[] err = new Throwable[1];
        if (ReflectionUtil.loadClass(strings[1], err) != null) {
            runtimeAvailable = true;
        }
        return runtimeAvailable;
    }

    private static boolean runtimeChecked;

    private static boolean runtimeAvailable;

    /**
     * Returns the file with its extension replaced by a stored suffix.
     * The project's file is used instead when a project is given.
     *
     * @param fileWithEnding File to take the path from
     * @param projectFile The project file to take the path from, or null
     */
    public static File withOutputExtension(File fileWithEnding, final Project projectFile) {
        if (projectFile != null) {
            // Use the current project file
            fileWithEnding = projectFile.getFile();
        }
        String path = fileWithEnding.getAbsolutePath();
        int pointIndex = path.lastIndexOf('.');
        if (pointIndex >= 0) {
            String nameWithExt = fileWithEnding.getName();
            int nameExtPoint = nameWithExt.lastIndexOf('.');
            if (nameExtPoint >= 0) {
                // Cut the extension of the file name
                path = path.substring(0, pointIndex);
            }
        }
        return new File(path + strings[9]);
    }

    /**
     * Reads a main attribute from the {@code Manifest} of an archive specified by the given file.
     *
     * @param archive The archive file to read
     * @return Attribute value, or null if there is no manifest or it could not be read
     */
    public static String readManifestValue(final File archive) {
        try (JarFile jar = new JarFile(archive)) {
            Manifest manifest = jar.getManifest();
            if (manifest == null) {
                return null;
            }
            return manifest.getMainAttributes().getValue(strings[0]);
        } catch (IOException exc) {
            return null;
        }
    }

    // String decryption functions

    private static char[] toMaskedChars(String value) {
        // String to char array to mask the string value
        char[] valCh = value.toCharArray();
        // Single characters are masked once more
        if (valCh.length < 2) {
            valCh[0] ^= 0x56;
        }
        return valCh;
    }

    private static String decryptString(int key, char[] value) {
        char[] targetStringChars = value;
        int targetLen = targetStringChars.length;
        for (int idx = 0; targetLen > idx; ++idx) {
            targetStringChars[idx] ^= key ^ (new char[] {
                  60 /* [0] */
                , 52 /* [1] */
                , 5 /* [2] */
                , 23 /* [3] */
                , 11 /* [4] */
                , 33 /* [5] */
                , 86 /* [6] */
            })[idx % 7];
        }
        return new String(targetStringChars).intern();
    }
}
