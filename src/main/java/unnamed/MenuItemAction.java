package unnamed;

import java.awt.event.ActionEvent;

/**
* Menu action that either opens a file in the editor or passes
* its command on to the <code>DebuggerPanel</code>.
*/
class MenuItemAction
extends ToolAction2 {
    /** Outer class object. */
    final DebuggerPanel owner;
    private static final String[] actionNames;
    static {
        // Packed names; each name after the first is prefixed by its length.
        String data = "";
        String[] names = new String[3];
        int count=0,pos=-1;
        int dataLength = "".length();
        char partLength = '\u0011';
        while (true) {
            pos++;
            names[count++]=decodeString3(107,toCharArrayXor(data.substring(pos,pos+partLength)));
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
     */
    MenuItemAction(final DebuggerPanel n,final String p,final ActionKind q,final int r, final int s, final String t, final String u){
        super(p,q,r,s,t,u);
        owner = n;
    }


    /**
     * Either opens the file described by the attached context in the editor,
     * or passes the command to the <code>DebuggerPanel</code>. If the
     * Shift key was pressed at the same time, the command is
     * normalized first.
     * 
     * @param event
     *            An <code>ActionEvent</code> that is passed to <code>DebuggerPanel.handleCommand()</code>.
     */
    @Override
    public void actionPerformed(final ActionEvent event){
        String cmd=event.getActionCommand();
        if (cmd.equals(actionNames[1])){
            final ExtendedContext ext=(ExtendedContext)getValue(actionNames[2]);
            DebuggerPanel.openInCanvas(
                    ext.getSourceFile(),
                    ext.getContentPane2(),
                    ext.getDescriptor(),
                    ext.getOutputFile(),
                    ext.getIndex());
        } else {
            TitleSource ts=(TitleSource)getValue(actionNames[0]);
            if ((event.getModifiers()&ActionEvent.SHIFT_MASK)!=0){
                cmd=ActionCommands.normalize(cmd);
            }
            owner.handleCommand(
                    cmd,false,
                    ts==null?null:ts.getTitle());
        }
    }


    private static char[] toCharArrayXor(String s) {
        char[] c = s.toCharArray();
        if (c.length < 2) {
            c[0] ^= 0x1b;
        }
        return c;
    }


    private static String decodeString3(int first,char[] c) {
        int l=c.length,i=0,j=first;
        while (l>i) {
            char c_=c[i];
            switch (i%7) {
            case 0:
                j=73;
                break;
            case 1:
                j=43;
                break;
            case 2:
                j=72;
                break;
            case 3:
                j=124;
                break;
            case 4:
                j=95;
                break;
            case 5:
                j=118;
                break;
            default:
                j=27;
            }
            c_ = (char)( c_ ^ ( first ^ j ) ) ;
            c[i++]=c_;
        }
        return new String(c).intern();
    }
}
