package unnamed;

/**
 * What the user can do with a node of the variables tree; the CATEGORY_ constants stand for groups
 * of such actions in its menus.
 */
public enum Capability {
    CATEGORY_ARBITRARY_SIZE,
    CATEGORY_ARRAY,
    CATEGORY_CHANGEABLE,
    CATEGORY_CREATE_INVOKE,
    CATEGORY_WATCHABLE,
    CHANGE_VALUE,
    CREATE,
    CREATE_ARRAY,
    INVOKE,
    NAMED,
    SCROLL_ARRAY,
    TYPE_VIEW,
    VALUE_STRING,
    VALUE_VIEW,
    WATCH_ACCESS,
    WATCH_ALL_ACCESS,
    WATCH_ALL_MODIFICATION,
    WATCH_MODIFICATION
}
