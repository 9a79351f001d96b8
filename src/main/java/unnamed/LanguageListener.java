package unnamed;

/**
 * Told when the language chosen for the program changes ({@link LanguageHolder}).
 */
interface LanguageListener {
    /** The language changed; the event's message is the new language. */
    void onLanguageChanged(MessageEvent event);
}
