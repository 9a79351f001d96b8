/*
 * Integer page-mode constants; MODE_MULTI and MODE_ALT share the value 2.
 */
package unnamed;

public class PageModes
{
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    public static final int MODE_ALT = 2;
}
