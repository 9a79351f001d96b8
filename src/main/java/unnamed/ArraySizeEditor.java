/*
 * Provides a tree cell editor for nodes that hold a ViewNode2. A slider sets how many elements the
 * node shows, a label echoes that number, and a button opens a size dialog when the node has the
 * arbitrary-size capability. getTreeCellEditorComponent binds the editor to a node and loads the
 * slider through refreshSlider, and the updating flag keeps that load from feeding back into the
 * slider's change listener. Both the slider and the dialog write to the node while locked on its
 * value object, then re-inspect the tree's selected node through the controller.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.util.EnumSet;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.DebugContext;

class ArraySizeEditor extends JPanel implements TreeCellEditor {
    private final JTree treeView;
    private final ViewerController controller;
    private final JSlider sizeSlider;
    private final JLabel sizeLabel;
    private final JButton resizeButton;
    
    /**
     * True while a node's values are being loaded into the slider, so the change listener ignores
     * the events that the slider's setters fire.
     */
    private boolean updating;
    private Object cellValue;
    /**
     * Node being edited: set when a cell's user object is a ViewNode2, and cleared by
     * cancelCellEditing.
     */
    ViewNode2 arrayValue;
    
    private final BorderLayout layout;
    
    private final ViewChangeHandler viewerOptions;
    
    ArraySizeEditor(JTree treeView1, ViewerController controller1, ViewChangeHandler viewerOptions1) {
        // JPanel(false) turns off double buffering for this panel.
        super(false);
        treeView=treeView1;
        controller=controller1;
        viewerOptions=viewerOptions1;
        
        layout=new BorderLayout();
        setLayout(layout);
        
        resizeButton=new EditorButton(this, strings[5]);
        ToolTipManager.sharedInstance().registerComponent(this);
        
        // The button starts hidden, and refreshSlider shows it only for nodes with
        // CATEGORY_ARBITRARY_SIZE.
        resizeButton.setVisible(false);
        resizeButton.addActionListener((ActionEvent e) -> { showResizeDialog(); });
        add(resizeButton, strings[7]);
        
        sizeSlider=new JSlider();
        sizeSlider.getAccessibleContext().setAccessibleName(strings[9]);
        sizeSlider.setBorder(ColorFactory.getInstance().getSliderBorder());
        add(sizeSlider, strings[4]);
        
        sizeLabel=new JLabel("");
        // A new slider position is written only if it differs from the node's size, checked and
        // set under the node's value lock. For example, with size 5, moving to 7 calls
        // setCount(7), shows "7" and re-inspects, while staying at 5 returns early. With no bound
        // node, only the label and the inspection run.
        sizeSlider.addChangeListener((ChangeEvent e) -> {
            if (updating)
                return;
            int n=sizeSlider.getValue();
            if (arrayValue!=null) {
                synchronized (arrayValue.getValue()) {
                    if (arrayValue.getSize()!=n) {
                        arrayValue.setCount(n);
                    } else
                        return;
                }
            }
            sizeLabel.setText(String.valueOf(n));
            inspectSelected();
        });
        add(sizeLabel, strings[0]);
        
        setOpaque(false);
    }
    
    @Override
    public Component getTreeCellEditorComponent(JTree tree1, Object value1, boolean isSelected, boolean expanded, boolean leaf, int row) {
        // Raised for the whole binding, because setMinimum, setMaximum and setValue in
        // refreshSlider all fire change events that must not write back to the node.
        updating=true;
        
        cellValue=value1;
        // The value must be a TreeNodeBase, and a user object of any other type leaves arrayValue
        // as it was.
        Object userObject=((TreeNodeBase)value1).getUserObject();
        if (userObject instanceof ViewNode2) {
            arrayValue=(ViewNode2) userObject;
            sizeSlider.setMinimum(0);
            refreshSlider();
        }
        
        updating=false;
        return this;
    }
    
    /**
     * The slider range is 0 to getCount() minus getIndex(), clamped at 0. For example, count 20
     * and index 5 give a maximum of 15, and a result of 0 or less hides the slider and label. The
     * reads happen under the node's value lock so that count, index and size agree.
     */
    private void refreshSlider() {
        synchronized (arrayValue.getValue()) {
            int max=arrayValue.getCount()-arrayValue.getIndex();
            sizeSlider.setVisible(max>0);
            sizeLabel.setVisible(max>0);
            sizeSlider.setMaximum(Math.max(max, 0));
            sizeSlider.setValue(arrayValue.getSize());
            sizeLabel.setText(String.valueOf(arrayValue.getSize()));
            boolean resizable=arrayValue.getFlags().contains(Capability.CATEGORY_ARBITRARY_SIZE);
            
            resizeButton.setVisible(resizable);
        }
    }
    
    @Override
    public Object getCellEditorValue() {
        return cellValue;
    }
    
    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }
    
    /**
     * Decides from the tree's current selection, not from the event. It allows editing only when
     * the selected node is a ViewNode2 with the arbitrary-size capability or with count above
     * index.
     */
    @Override
    public boolean isCellEditable(EventObject event) {
        TreePath path=treeView.getSelectionPath();
        if (path==null)
            return false;
        TreeNodeBase lastPathComponent=(TreeNodeBase)path.getLastPathComponent();
        Object userObject=lastPathComponent.getUserObject();
        if (userObject instanceof ViewNode2) {
            ViewNode2 node=(ViewNode2)userObject;
            return node.getFlags().contains(Capability.CATEGORY_ARBITRARY_SIZE) || node.getCount()-node.getIndex()>0;
        }
        return false;
    }
    
    /**
     * Always accepts and keeps the bound node. Listeners are never stored, so the tree gets no
     * editing events from this editor.
     */
    @Override
    public boolean stopCellEditing() {
        return true;
    }
    
    @Override
    public void cancelCellEditing() {
        cellValue=null;
        arrayValue=null;
    }
    
    @Override
    public void addCellEditorListener(CellEditorListener l) {
    }
    
    @Override
    public void removeCellEditorListener(CellEditorListener l) {
    }
    
    /**
     * Width is eight line heights plus the button's width, whatever the layout asked for. For
     * example, a 16-pixel line and a 60-pixel button give 188. Height stays as the layout computed
     * it.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension preferredSize=super.getPreferredSize();
        Font font=getFont();
        if (font!=null) {
            FontMetrics metrics=getFontMetrics(font);
            preferredSize.width=metrics.getHeight()*8+resizeButton.getPreferredSize().width;
        }
        return preferredSize;
    }
    
    /**
     * Sets the horizontal gap to half a line height, rounded up (height 15 gives 8), before the
     * layout runs so it matches the current font.
     */
    @Override
    public void doLayout() {
        Font font=getFont();
        if (font!=null) {
            FontMetrics metrics=getFontMetrics(font);
            layout.setHgap((metrics.getHeight()+1)/2);
        }
        super.doLayout();
    }
    
    private static Font baseFont, smallFont;
    
    /**
     * Returns the cached small font while the font equals the last one seen, and otherwise
     * rebuilds it at three quarters size with integer division, so size 16 gives 12 and 13 gives
     * 9.
     */
    private static Font deriveSmallFont(Font font) {
        if (!font.equals(baseFont)) {
            baseFont=font;
            smallFont=font.deriveFont((float)(font.getSize()*3/4));
        }
        return smallFont;
    }
    
    static JButton sharedButton;
    
    /**
     * Suggests 100 when the node has under 50 elements, otherwise twice the count, so 80 suggests
     * 160. The dialog callback returns a message for empty, non-numeric or below-1 input and null
     * to accept. On accepting, it sets the size under the node's lock, re-inspects, and has the
     * controller run a task that posts refreshSlider to the event thread.
     */
    private void showResizeDialog() {
        String title=strings[10];
        int count=arrayValue.getCount();
        
        // A suffix is added to the title only when the node has more than one element.
        if (count>1)
            title+=strings[1];
        
        int size;
        if (count<50)
            size=100;
        else
            size=count*2;
        
        String initialValue=String.valueOf(size);
        
        MessageDialog.showDialog(this, title, strings[2], initialValue, EnumSet.noneOf(DialogOption.class), (String input) -> {
            if (input.isEmpty())
                return strings[3];
            
            int n;
            try {
                n=Integer.parseInt(input);
            } catch (NumberFormatException e){
                return strings[6];
            }
            
            if (n<1)
                return strings[8];
            
            synchronized (arrayValue.getValue()) {
                arrayValue.setSize(n);
            }
            inspectSelected();
            controller.runWithContext((DebugContext context) -> {
                SwingUtilities.invokeLater(() -> { refreshSlider(); });
                return true;
            });
            
            return null;
        });
    }
    
    /**
     * Maps the selected tree node through ValueTree.toNode and hands it and its copy to the
     * controller, and does nothing when nothing is selected.
     */
    private void inspectSelected() {
        TreePath selectionPath=treeView.getSelectionPath();
        if (selectionPath!=null)
        {
            TreeNodeBase node=ValueTree.toNode((TreeNodeBase)selectionPath.getLastPathComponent());
            controller.inspect(node, node.copy(), viewerOptions, true, false);
        }
    }
    
    private static final String[] strings;
    // Decodes the string table.
    static {
        String encoded;
        final String decoded[];
        encoded="";
        decoded=new String[11];
        int offset=-1, i=0;
        int limit=encoded.length();
        char shift=4;
        mainOuter:
        for (;;) {
            int seed=48;
            // Each piece is the shift characters after offset, and the character that follows a
            // piece gives the length of the next one.
            String part=encoded.substring(++offset, offset+shift);
            for (int enumIndex=-1;; enumIndex=0) {
                String temp=decodeString(seed, decodeChars(part));
                switch (enumIndex) {
                    case 0:
                        decoded[i++]=temp;
                        offset+=shift;
                        if (offset<limit) {
                            shift=encoded.charAt(offset);
                            break;
                        }
                        break mainOuter;
                    default:
                        decoded[i++]=temp;
                        offset+=shift;
                        if (offset<limit) {
                            shift=encoded.charAt(offset);
                            continue mainOuter;
                        }
                        encoded="";
                        limit=encoded.length();
                        shift=26;
                        offset=-1;
                        break;
                }
                seed=9;
                part=encoded.substring(++offset, offset+shift);
            }
        }
        strings=decoded;
    }
    
    /**
     * A one-character piece gets an extra XOR before decodeString runs.
     */
    private static char[] decodeChars(String part) {
        char[] chars=part.toCharArray();
        if (chars.length<2)
            chars[0]^=(char)20;
        return chars;
    }
    
    /**
     * Each character is XORed with the seed XORed with a value chosen by its position mod 7, so
     * one piece gives different text under each seed. The result is interned.
     */
    private static String decodeString(int seed, char chars[]) {
        for (int i=0, limit=chars.length; i<limit; i++) {
            int n=0;
            switch (i%7) {
                case 0: n=8; break;
                case 1: n=123; break;
                case 2: n=95; break;
                case 3: n=110; break;
                case 4: n=13; break;
                case 5: n=38; break;
                case 6: n=20;
            }
            chars[i]^=(char)(seed^n);
        }
        return new String(chars).intern();
    }
}
