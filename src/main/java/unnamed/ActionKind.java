package unnamed;

/**
 * The kinds of action and item that have an icon of their own (see {@link FileActionFactory}).
 */
public enum ActionKind {
    ACCESS_OFF,
    ACCESS_ON,
    ANIMATE_OFF,
    ANIMATE_ON,
    CANVAS,
    CLEAR,
    COMPUTER,
    COPY,
    DIR_DOWN,
    DIR_LEFT,
    DIR_RIGHT,
    DIR_UP,
    DRIVE,
    EMBEDDED,
    EXTRACT,
    FILE,
    FLOPPY,
    FOLDER,
    HELP,
    HORIZONTAL,
    INFO,
    KILL,
    NORMAL,
    OPEN,
    PIN,
    PIN_OFF,
    PROJECT,
    RECT_NODE,
    ROUND_NODE,
    SAVE,
    SHORT_MESSAGES,
    SIMPLE,
    UNEMBEDDED,
    VERBOSE_MESSAGES,
    VERTICAL
}
