package unnamed;

/**
 * A component whose icon follows the size of its font.
 */
interface IconAwareComponent {
    /** Gives the icon the height of a line of the component's font. */
    void resizeIconToFont();
}
