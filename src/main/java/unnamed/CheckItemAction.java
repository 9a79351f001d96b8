package unnamed;

import java.awt.event.ActionEvent;

/**
* Check menu action that passes its command and selection state
* on to the <code>DebuggerPanel</code>.
*/
class CheckItemAction
extends ToolAction2 {
    /** Outer class object. */
    final DebuggerPanel owner;
     
    private static final String[] actionNames;
    static {
        // Packed names; each name after the first is prefixed by its length.
        String data = "";
        String[] names = new String[2];
        int count=0,pos=-1;
        int dataLength = "".length();
        char partLength = '\u0011';
        while (true) {
            pos++;
            names[count++]=decodeString4(25,toCharArrayXor(data.substring(pos,pos+partLength)));
            if ((pos+=partLength) >= dataLength) {
                break;
            }
            partLength = data.charAt(pos);
        }
        actionNames = names;
    }
    /**
     * Constructor.
     * 
     * @param n Value to set.
     * @param p Value to set.
     * @param q Value to set.
     * @param r Value to set.
     * @param s Value to set.
     * @param t Value to set.
     * @param u Value to set.
     * @param v Value to set.
     * @param w Value to set.
     */
    CheckItemAction(final DebuggerPanel n,final String p,final ActionKind q,final ActionKind r, final String s, final String t, final String u, final boolean v,final boolean w){
        super(p,q,r,s,t,u,v,w);
        owner=n;
    }

    
    /**
     * Passes the command together with the current selection state
     * to the <code>DebuggerPanel</code>.
     * 
     * @param event
     *            An <code>ActionEvent</code> that is passed to <code>DebuggerPanel.handleCommand()</code>.
     */
    @Override
    public void actionPerformed(final ActionEvent event){
        final boolean val=(Boolean)getValue(actionNames[1]);
        TitleSource ts=(TitleSource)getValue(actionNames[0]);
        owner.handleCommand(
                event.getActionCommand(),val,
                ts==null?null:ts.getTitle());
    }

    private static char[] toCharArrayXor(String s) {
        char[] c = s.toCharArray();
        if (c.length < 2) {
            c[0] ^= 0x74;
        }
        return c;
    }

    private static String decodeString4(int first,char[] c) {
        int l=c.length,i=0,j=first;
        while (l>i) {
            char c_=c[i];
            switch (i%7) {
            case 0:
                j=15;
                break;
            case 1:
                j=32;
                break;
            case 2:
                j=120;
                break;
            case 3:
                j=58;
                break;
            case 4:
                j=38;
                break;
            case 5:
                j=113;
                break;
            default:
                j=116;
            }
            c_ = (char)( c_ ^ ( first ^ j ) ) ;
            c[i++]=c_;
        }
        return new String(c).intern();
    }
}
