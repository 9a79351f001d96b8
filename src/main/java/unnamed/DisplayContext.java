package unnamed;

/**
 * Where named values are worked out: the flags that they set on the way (1: the main source is used; 2: the
 * query source; 8: the base source).
 */
class DisplayContext {
    int flags;
}
