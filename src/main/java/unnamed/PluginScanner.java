/*
 * Finds class files in plug-in sources and reports each one to a listener. A folder is walked
 * recursively while a dotted package prefix is built up, and a jar's entries are split at their
 * last slash into prefix and file name. Both paths end in found, which filters the names and
 * builds the binary name. When a source's loader cannot be made or its jar cannot be read, the
 * source's path and the formatted exception go to onMessage, and scanning goes on with the next
 * source.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Walks plug-in sources (folders and jars) and tells a listener each class file whose name ends with a suffix.
 */
public final class PluginScanner {
    private PluginScanner() {
    }

    public static void scan(Iterable<? extends PluginSource> sources, PluginScanListener listener, String suffix) {
        for (PluginSource source : sources) {
            File location = source.getLocation();
            try {
                ClassLoader loader = source.getClassLoader();
                // A location that is neither a folder nor a file, such as a missing one, is
                // skipped without a message.
                if (location.isDirectory()) {
                    scanFolder(location, null, loader, listener, suffix);
                } else if (location.isFile()) {
                    scanJar(location, loader, listener, suffix);
                }
            } catch (IOException e) {
                listener.onMessage(new String[] {location.getPath(), ExceptionFormatter.format(e)});
            }
        }
    }

    private static void scanFolder(File folder, String prefix, ClassLoader loader, PluginScanListener listener,
            String suffix) {
        File[] files = folder.listFiles();
        // listFiles gives null for a folder it cannot list, so that folder adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                // Nested folders "a" then "b" give the prefix "a.b.", which keeps the trailing dot
                // that found relies on.
                scanFolder(file, (prefix == null ? "" : prefix) + name + ".", loader, listener, suffix);
            } else {
                found(prefix, name, loader, listener, suffix);
            }
        }
    }

    private static void scanJar(File jar, ClassLoader loader, PluginScanListener listener, String suffix)
            throws IOException {
        try (JarFile file = new JarFile(jar)) {
            for (Enumeration<JarEntry> entries = file.entries(); entries.hasMoreElements();) {
                JarEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    String path = entry.getName();
                    int slash = path.lastIndexOf('/');
                    // "com/x/Foo.class" gives slash 5, prefix "com.x." and name "Foo.class"; with
                    // no slash, slash is -1 and the whole path is the name.
                    String prefix = slash < 0 ? null : path.substring(0, slash + 1).replace('/', '.');
                    found(prefix, path.substring(slash + 1), loader, listener, suffix);
                }
            }
        }
    }

    private static void found(String prefix, String name, ClassLoader loader, PluginScanListener listener,
            String suffix) {
        // Both tests are kept because the suffix need not end in ".class": with suffix
        // "Plugin.class", "FooPlugin.class" under "com.x." is reported as "com.x.FooPlugin".
        if (name.endsWith(suffix) && name.endsWith(".class")) {
            String simple = name.substring(0, name.length() - ".class".length());
            listener.onClassFound(name, prefix, (prefix == null ? "" : prefix) + simple, loader);
        }
    }
}
