/*
 * Forwards an action event to another action, found in the owner's action map under a fixed key.
 * The key is rebuilt once, when the class loads, by passing a packed literal through a
 * per-character XOR decoder. Because of this, the static initializer has finished before any event
 * arrives, and the owner's map must hold an action under that key by then.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
* Action that delegates to another action in the owner's action map.
*/
class DelegateAction
extends AbstractAction {
    /** Outer class object. */
    final SeparatorFactory owner;
    private static final String actionName;
    static {
        String encoded ="";
        actionName = decodeString(122,toCharArrayXor(encoded));
    }
    /**
     * Constructor.
     * 
     * @param n Value to set.
     */
    DelegateAction(final SeparatorFactory n){
        super();
        owner = n;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent event){
        // The looked-up action gets the same event object, so it sees the original source and
        // command.
        owner.getActionMap().get(actionName).actionPerformed(event);
    }

    private static char[] toCharArrayXor(String s) {
        char[] c = s.toCharArray();
        if (c.length < 2) {
            c[0] ^= 0x3f;
        }
        return c;
    }

    private static String decodeString(int first,char[] c) {
        int l=c.length,i=0,j=first;
        while (l>i) {
            char c_=c[i];
            switch (i%7) {
            case 0:
                j=110;
                break;
            case 1:
                j=20;
                break;
            case 2:
                j=76;
                break;
            case 3:
                j=85;
                break;
            case 4:
                j=8;
                break;
            case 5:
                j=76;
                break;
            default:
                j=63;
            }
            // Each character is XORed with first XOR a value picked by its index modulo 7, so
            // index 8 takes the case-1 value because 8 % 7 is 1.
            c_ = (char)( c_ ^ ( first ^ j ) ) ;
            c[i++]=c_;
        }
        return new String(c).intern();
    }
}
