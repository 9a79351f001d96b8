package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings of the editor and of files: the program's global ones ({@link #getInstance()}), and a project's
 * own, which fall back to them. Each setting has a number; its value is a text.
 */
public class CharsetDefaults extends FileContext {
    /** The number of the setting that names the charset files are read and written in by default. */
    static final int CHARSET = 1;
    /** The number of the setting that names the file type a project's program runs as. */
    static final int LAUNCH_TYPE = 41;
    /** How many settings the settings dialogs ({@link ParameterDialog}) show one field each. */
    static final int SINGLE_COUNT = 108;
    /** How many settings a row of the dialogs' grid holds, and how many rows the grid has. */
    static final int GRID_COLUMNS = 64;
    static final int gridRowCount = 0;
    /** The settings that the dialogs show a field each for, by number; none is defined yet. */
    static final SettingParam[] singleParams = new SettingParam[SINGLE_COUNT];
    /** The settings of a row of the dialogs' grid, by column. */
    static final SettingParam[] gridParams = new SettingParam[GRID_COLUMNS];
    /** The folder that the choosers of file settings start in; null for the user's home folder. */
    static File fileChooserBase;
    /** The names of the charsets that a setting of a charset offers, once {@link #ensureChoices()} made them. */
    static List<String> choices = List.of();
    /** The units that the page setup shows lengths in: inches (the settings' own), centimetres, millimetres, points. */
    static final ItemOption[] printerCalibration = {new ItemOption("in", 1, 0), new ItemOption("cm", 2.54, 0),
            new ItemOption("mm", 25.4, 0), new ItemOption("pt", 72, 0)};
    /** Whether the page setup gives its second tab its other title, where it shows no margins tab. */
    boolean useAlternateTitle;

    /**
     * The values that the dialogs show and save: a value of these settings' own where {@code singleSelected} is
     * true, else the one of the settings they fall back to; and the values that these settings offer as
     * defaults to the settings that fall back to them. The grid's are the same by row and column.
     */
    final Object[] singleValues = new Object[SINGLE_COUNT];
    final boolean[] singleSelected = new boolean[SINGLE_COUNT];
    final Object[] singleDefaults = new Object[SINGLE_COUNT];
    final Object[][] gridValues = new Object[gridRowCount][GRID_COLUMNS];
    final boolean[][] gridSelected = new boolean[gridRowCount][GRID_COLUMNS];
    final Object[][] gridDefaults = new Object[gridRowCount][GRID_COLUMNS];
    /** The menu action that opened the dialog of these settings, which shows that it is open; null when none. */
    Toggle settingsAction;

    /** An action that shows whether what it opened is open. */
    interface Toggle {
        void setActive(boolean active);
    }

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

    /** Whether the extra options (flag 0) are on: the page setup then shows its margins tab. */
    public boolean hasExtraOptions() {
        return isEnabled(0);
    }

    /** Whether the advanced options (flag 1) are on: the page setup then shows its margins tab. */
    public boolean hasAdvancedOptions() {
        return isEnabled(1);
    }

    /** Whether these are the global settings. */
    public boolean isGlobal() {
        return parentSettings == null;
    }

    /** The value of the setting, from the settings it falls back to where this one has none; "" when none has one. */
    public String getText(int key) {
        if (key >= 0 && key < SINGLE_COUNT && singleSelected[key]) {
            return String.valueOf(singleValues[key]);
        }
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

    /** Makes the list of the charsets' names that a setting of a charset offers, once. */
    static synchronized void ensureChoices() {
        if (choices.isEmpty()) {
            choices = List.copyOf(Charset.availableCharsets().keySet());
        }
    }

    /** The files that list settings name by number ({@link VariableValuesPanel}); the program names none yet. */
    static File[] getFiles() {
        return new File[0];
    }

    /**
     * The listener through which settings made for a part of the program hold for the whole program: each
     * setting that changes in the settings it is registered with is set in the program's settings too.
     */
    static FileListener defaultEntry() {
        return new FileListener() {
            @Override
            public void onFileStateChanged(int key, String oldValue, String newValue) {
                getInstance().setValue(0, key, newValue);
            }
        };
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

    /** Sets the file type that the project's program runs as (see {@link Project#getDefaultType()}). */
    public void setLaunchType(int type) {
        setValue(0, LAUNCH_TYPE, ActionIds.getName(type));
    }

    /** Sets the setting that has the name. */
    public void set(String value, SettingKey key) {
        setValue(0, key.number, value == null ? "" : value);
    }
}
