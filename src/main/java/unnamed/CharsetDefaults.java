package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the editor and of files: the program's global ones ({@link #getInstance()}), and a project's
 * own, which fall back to them. Each setting has a number; its value is a text.
 */
public class CharsetDefaults extends FileContext {
    /** The number of the setting that names the charset files are read and written in by default. */
    static final int CHARSET = 1;

    private static CharsetDefaults instance;

    /** The settings that this one's values fall back to; null for the global settings. */
    CharsetDefaults parentSettings;
    private final Map<Integer, String> values = new HashMap<>();
    /** The flags that may be switched on. */
    private final int enabledMask;
    private int flags;
    private final java.util.List<FileListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** @param enabledMask the flags that {@link #setFlags} may switch on */
    public CharsetDefaults(int enabledMask) {
        this.enabledMask = enabledMask;
    }

    /** The program's global settings. */
    public static synchronized CharsetDefaults getInstance() {
        if (instance == null) {
            instance = new CharsetDefaults(-1);
        }
        return instance;
    }

    /** Settings of a project: its own values, falling back to the global ones. */
    static CharsetDefaults forProject() {
        CharsetDefaults settings = new CharsetDefaults(-1);
        settings.parentSettings = getInstance();
        return settings;
    }

    /** The charset that files are read and written in unless another is chosen. */
    public static Charset getDefault() {
        String name = getInstance().getText(CHARSET);
        try {
            return name.isEmpty() ? Charset.defaultCharset() : Charset.forName(name);
        } catch (IllegalCharsetNameException | UnsupportedCharsetException e) {
            return Charset.defaultCharset();
        }
    }

    /** The same as {@link #getDefault()}. */
    public static Charset defaultCharset() {
        return getDefault();
    }

    /** Switches on the flags that are among the enabled ones, and off the others. */
    public void setFlags(int flags) {
        this.flags = flags & enabledMask;
    }

    /** Whether the flag with the given number (0 to 31) is on. */
    public boolean isEnabled(int flag) {
        return (flags & (1 << flag)) != 0;
    }

    /** Whether these are the global settings. */
    public boolean isGlobal() {
        return parentSettings == null;
    }

    /** The value of the setting, from the settings it falls back to where this one has none; "" when none has one. */
    public String getText(int key) {
        String value = values.get(key);
        if (value == null) {
            return parentSettings != null ? parentSettings.getText(key) : "";
        }
        return value;
    }

    /** The value of the setting as a number; 0 when it has none or it is not one. */
    public int getIntSetting(int key) {
        try {
            return Integer.parseInt(getText(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Sets the value of a setting.
     *
     * @param level 0 to set it in these settings, else in the ones they fall back to (as far up as there are)
     */
    public void setValue(int level, int key, String value) {
        CharsetDefaults target = this;
        for (int i = 0; i < level && target.parentSettings != null; i++) {
            target = target.parentSettings;
        }
        String old = target.values.put(key, value);
        target.settingsChanged(key);
        for (FileListener listener : target.listeners) {
            listener.settingChanged(key, old, value);
        }
    }

    /** Has the listener told when a setting of these changes. */
    @Override
    public void addListener(FileListener listener) {
        listeners.add(listener);
    }

    /** The same as {@link #addListener}. */
    public void register(FileListener listener) {
        addListener(listener);
    }

    /** The values set here, by number. */
    Map<Integer, String> values() {
        return values;
    }

    /** Tells that the setting changed: the open documents are brought up to date. */
    public void settingsChanged(int key) {
        if (AppContext.getInstance() != null) {
            AppContext.getInstance().refreshAll();
        }
    }
}
