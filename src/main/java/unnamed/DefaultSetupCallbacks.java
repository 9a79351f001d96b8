/*
 * Supplies a mostly inert implementation of the editor callbacks. Change, dispose, message,
 * refresh and focus notifications are ignored. The content is reported as unmodified, writable and
 * enabled, with no status text. The focused component comes from the shared application context.
 * The identifier is a fixed string built once when the class loads.
 */
package unnamed;

import java.awt.Component;

class DefaultSetupCallbacks implements EditorCallbacks
{
    /**
     * Built once during class initialization by running a prepared char array through decodeString
     * with key 72. Every instance returns this same value from getIdentifier.
     */
    private static final String displayName = decodeString(72, prepareChars(""));
    
    @Override
    public void onChange(final ChangeEvent2 event) {
    }
    
    @Override
    public void onDispose() {
    }
    
    @Override
    public void onMessage(final String message) {
    }
    
    @Override
    public Component getFocusedComponent() {
        // Asks the application-wide context for the focus owner, because onComponentFocus keeps no
        // record of focus events.
        return AppContext.getInstance().getFocusOwner();
    }
    
    @Override
    public void onRefresh() {
    }
    
    @Override
    public void onComponentFocus(final Component component, final boolean gained) {
    }
    
    @Override
    public boolean isModified() {
        return false;
    }
    
    @Override
    public String getStatusText() {
        return null;
    }
    
    @Override
    public boolean isReadOnly() {
        return false;
    }
    
    @Override
    public boolean isEnabled() {
        return true;
    }
    
    @Override
    public String getIdentifier() {
        return DefaultSetupCallbacks.displayName;
    }
    
    /**
     * Returns the string's own char array. Only for strings shorter than two chars is the first
     * char XORed with 124 before decodeString sees it.
     */
    private static char[] prepareChars(final String str) {
        final char[] charArray = str.toCharArray();
        if (charArray.length < 2) {
            final char[] array = charArray;
            final int n = 0;
            array[n] ^= Integer.parseInt("124");
        }
        return charArray;
    }
    
    // XORs each character with the key and a position-dependent mask
    private static String decodeString(final int key, final char[] chars) {
        for (int n = 0; n < chars.length; ++n) {
            int mask;
            switch (n % 7) {
                case 0: {
                    mask = 30;
                    break;
                }
                case 1: {
                    mask = 45;
                    break;
                }
                case 2: {
                    mask = 44;
                    break;
                }
                case 3: {
                    mask = 78;
                    break;
                }
                case 4: {
                    mask = 73;
                    break;
                }
                case 5: {
                    mask = 85;
                    break;
                }
                default: {
                    mask = 124;
                    break;
                }
            }
            // Each char is XORed with key ^ mask, and the mask cycles by position with period
            // seven. For example, with key 72 the char at position 1 is XORed with 72 ^ 45 = 101.
            chars[n] = (char)(chars[n] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
