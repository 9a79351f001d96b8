package unnamed;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * A place that plug-in classes are loaded from: a folder of class files or a jar, with the class loader that
 * loads them.
 */
public class PluginSource {
    private final File location;
    private ClassLoader loader;

    public PluginSource(File location) {
        this.location = location;
    }

    public File getLocation() {
        return location;
    }

    public synchronized ClassLoader getClassLoader() throws MalformedURLException {
        if (loader == null) {
            loader = new URLClassLoader(new URL[] {location.toURI().toURL()}, PluginSource.class.getClassLoader());
        }
        return loader;
    }
}
