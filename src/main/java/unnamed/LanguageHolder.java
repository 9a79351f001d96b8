package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A holder for the currently selected language.
 */
public class LanguageHolder {
    private static String language;

    /**
     * {@link LanguageListener Listeners} to be called when the language changes.
     */
    private static final Collection<LanguageListener> listeners = new ArrayList<LanguageListener>();

    /**
     * Returns the current language string.
     *
     * @return the current language string
     */
    public static String getLanguage() {
        return language;
    }

    /**
     * Sets the language string, calls all registered {@link LanguageListener}s if it changed.
     *
     * @param language the new language string
     */
    public static void setLanguage(String language) {
        if (LanguageHolder.language == null && language == null) {
            return;
        }
        if (LanguageHolder.language != null && LanguageHolder.language.equals(language)) {
            return;
        }

        LanguageHolder.language = language;
        MessageEvent event = new MessageEvent(LanguageHolder.language);
        for (LanguageListener listener : listeners) {
            listener.onLanguageChanged(event);
        }
    }

    /**
     * Adds the specified {@link LanguageListener}.
     *
     * @param listener the listener to be notified
     */
    public static void addListener(LanguageListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes the specified {@link LanguageListener}.
     *
     * @param listener the listener to be removed
     */
    public static void removeListener(LanguageListener listener) {
        listeners.remove(listener);
    }
}
