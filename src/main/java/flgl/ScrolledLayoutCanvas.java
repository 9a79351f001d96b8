package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;
import flgl.util.DDimension;
import flgl.util.DPoint3;
import flgl.util.ExpFmt;

import java.awt.Color;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;

import solsavo.viewer.Util;

import unnamed.ComponentPanel;
import unnamed.InfoSource;
import unnamed.InputMasks;

/** Contains a canvas component and scrollbars.  An optional position label displays the
  * selected node's position and size and the mouse coordinates.
  */
public class ScrolledLayoutCanvas extends ComponentPanel implements LayoutPositionListener,
    ScrollControl, InfoSource
{
    public ScrolledLayoutCanvas(JComponent canvas, Layout layout, boolean displayInfoBar)
    {
        Util.makeFocusable(this, false);
        bindKeys();

        this.canvas = canvas;

        contentSize = new DDimension(0,0);
        viewportSize = new DDimension(0,0);

        if (displayInfoBar)
            positionLabel = addLabel("", 1419);

        add(this.canvas, 1438);

        verticalBar = new JScrollBar(1);
        AdjustmentListener scrollbarListener = e -> {
            if (suppressScrollEvents || this.layout == null)
                return;

            double xValue = horizontalBar.getValue();
            double yValue = verticalBar.getValue();
            boolean somethingChanged = false;
            if (Math.abs(xValue - offsetX) >= 0.5) {
                offsetX = xValue;
                somethingChanged = true;
            }
            if (Math.abs(yValue - offsetY) >= 0.5) {
                offsetY = yValue;
                somethingChanged = true;
            }

            boolean scrollbarAdjusting = verticalBar.getValueIsAdjusting() ||
                horizontalBar.getValueIsAdjusting();
            if (adjusting != scrollbarAdjusting) {
                adjusting = scrollbarAdjusting;
                scrollElement.setAdjusting(adjusting);
                somethingChanged = true;
            }
            if (!somethingChanged)
                return;

            this.layout.setPosition(offsetX, offsetY, this, this);
        };
        verticalBar.addAdjustmentListener(scrollbarListener);
        add(verticalBar, 1429);

        horizontalBar = new JScrollBar(0);
        horizontalBar.addAdjustmentListener(scrollbarListener);
        add(horizontalBar, 1418);

        this.canvas.addMouseWheelListener(e -> {
            if ((e.getModifiersEx() & InputMasks.WHEEL_TO_PARENT_MASK) != 0) {
                canvas.getParent().dispatchEvent(e);
                return;
            }

            int scrollType = e.getScrollType();

            JScrollBar scrollbar = e.isShiftDown() ? horizontalBar : verticalBar;
            int value = scrollbar.getValue();

            if (scrollType == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
                int scrollAmount = e.getUnitsToScroll();
                value += scrollbar.getUnitIncrement(1) * 10 * scrollAmount;
            } else if (scrollType == MouseWheelEvent.WHEEL_BLOCK_SCROLL) {
                int rotation = e.getWheelRotation();
                value += scrollbar.getBlockIncrement(1) * rotation;
            }
            value = Math.min(Math.max(value, scrollbar.getMinimum()), scrollbar.getMaximum());
            scrollbar.setValue(value);
        });

        completeSetup();

        this.layout = layout;
        this.layout.setGlobalScale();

        this.layout.addScrollControl(this, this.canvas);
        if (positionLabel != null)
            this.layout.addPositionListener(this);
    }

    private void bindKeys()
    {
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), strings[39]);
        getActionMap().put(strings[25], new SpaceAction(this));
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_DOWN_MASK), strings[17]);
        getActionMap().put(strings[33], new CtrlSpaceAction(this));
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), strings[21]);
        getActionMap().put(strings[18], new UpAction(this));
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), strings[15]);
        getActionMap().put(strings[55], new DownAction(this));
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), strings[46]);
        getActionMap().put(strings[35], new LeftAction(this));
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), strings[44]);
        getActionMap().put(strings[51], new RightAction(this));
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), strings[12]);
        getActionMap().put(strings[42], new PageUpAction(this));
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), strings[26]);
        getActionMap().put(strings[43], new PageDownAction(this));
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.SHIFT_DOWN_MASK), strings[27]);
        getActionMap().put(strings[54], new ShiftPageUpAction(this));
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.SHIFT_DOWN_MASK), strings[48]);
        getActionMap().put(strings[31], new ShiftPageDownAction(this));
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.CTRL_DOWN_MASK), strings[47]);
        getActionMap().put(strings[41], new CtrlRightAction(this));
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.CTRL_DOWN_MASK), strings[23]);
        getActionMap().put(strings[7], new CtrlLeftAction(this));
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.CTRL_DOWN_MASK), strings[20]);
        getActionMap().put(strings[49], new CtrlUpAction(this));
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.CTRL_DOWN_MASK), strings[13]);
        getActionMap().put(strings[14], new CtrlDownAction(this));
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK), strings[28]);
        getActionMap().put(strings[52], new CtrlShiftRightAction(this));
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK), strings[19]);
        getActionMap().put(strings[8], new CtrlShiftLeftAction(this));
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK), strings[16]);
        getActionMap().put(strings[50], new CtrlShiftUpAction(this));
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK), strings[45]);
        getActionMap().put(strings[10], new CtrlShiftDownAction(this));
    }

    final boolean isBendSelected()
    {
        return layout.getSelectedObject() != null
            && layout.getSelectedObject() == layout.getSelectedEdge()
            && layout.getSelectedBend() >= 0;
    }

    public void moveSel(int dx, int dy)
    {
        Object selectedObject = layout.getSelectedObject();
        if (selectedObject == null)
            return;
        if (dx == 0 && dy == 0)
            return;
        if (selectedObject == layout.getSelectedNode()) {
            Node node = layout.getSelectedNode();
            DDimension offset = layout.fromFractionalSize(dx, dy, this);
            node.move(offset.width(), offset.height());
            scrollToSelection();
            layout.paintOverAll();
        }
    }

    final void scrollToSelection()
    {
        Object selectedObject = layout.getSelectedObject();
        if (selectedObject == null)
            return;
        Rectangle2D.Double rect = null;
        Node node;
        if (selectedObject == layout.getSelectedNode()) {
            node = layout.getSelectedNode();
        } else if (selectedObject == layout.getSelectedEdge()) {
            Edge edge = layout.getSelectedEdge();
            int bend = layout.getSelectedBend();
            int numBends = edge.getNumBends();
            if (bend >= 0 && numBends > 0 && bend < numBends)
                rect = layout.getScreenRect(edge, bend, this);
            node = edge.getHead();
        }
        else
            return; // The selection is neither a node nor an edge.
        if (rect == null)
            rect = layout.getScreenRect(node, this);
        if (rect.x < 0)
            horizontalBar.setValue((int)(horizontalBar.getValue() + rect.x));
        else if (rect.x + rect.width > viewportSize.width())
            horizontalBar.setValue((int)(horizontalBar.getValue() +
                (rect.x + rect.width - viewportSize.width())));
        if (rect.y < 0)
            verticalBar.setValue((int)(verticalBar.getValue() + rect.y));
        else if (rect.y + rect.height > viewportSize.height())
            verticalBar.setValue((int)(verticalBar.getValue() +
                (rect.y + rect.height - viewportSize.height())));
    }

    /** Scrolls to the central position of the scrollbars. */
    public void center()
    {
        horizontalBar.setValue(horizontalBar.getMaximum()/2);
        verticalBar.setValue(verticalBar.getMaximum()/2);
        updateScrollBars();
    }

    @Override
    public void connect(ScrollElement el) { scrollElement = el; }

    @Override
    public void positionChanged(LayoutPositionEvent ev)
    {
        if (positionLabel == null)
            return;
        String text = "";
        Node selectedNode = ev.selectedNode();
        if (selectedNode != null) {
            DPoint3 pos = selectedNode.getPosition3();
            DDimension size = selectedNode.getBoundingBox();
            int index = selectedNode.getIndex();
            String xPos = ExpFmt.format(pos.x(), 4);
            String yPos = ExpFmt.format(pos.y(), 4);
            String zPos = ExpFmt.format(pos.z(), 4);
            String w = ExpFmt.format(size.width(), 4);
            String h = ExpFmt.format(size.height(), 4);
            text += strings[3] + index +
                strings[29] + xPos +
                strings[59] + yPos +
                strings[37] + zPos +
                strings[32] + w +
                strings[34] + h;
        }
        if (ev.mouseInWindow()) {
            DPoint3 pos = ev.mousePosition();
            if (!text.isEmpty())
                text += strings[22];
            String xPos = ExpFmt.format(pos.x(), 4);
            String yPos = ExpFmt.format(pos.y(), 4);
            String zPos = ExpFmt.format(pos.z(), 4);
            text += strings[11] + xPos +
                strings[57] + yPos +
                strings[4] + zPos;
        }
        positionLabel.setText(text);
    }

    @Override
    public void setBackground(Color c)
    {
        super.setBackground(c);
        if (verticalBar != null)
            verticalBar.setBackground(c);
        if (horizontalBar != null)
            horizontalBar.setBackground(c);
        if (positionLabel != null)
            positionLabel.setBackground(c);
        if (canvas != null)
            canvas.setBackground(c);
    }

    public void setPageFraction(double pageFraction)
    {
        this.pageFraction = pageFraction;
    }

    @Override
    public void setPosition(double x, double y)
    {
        offsetX = x;
        offsetY = y;
        updateScrollBars();
    }

    @Override
    public void setSize(double contentWidth, double contentHeight,
        double viewportWidth, double viewportHeight)
    {
        if (contentWidth > 0 && contentHeight > 0 && viewportWidth > 0 && viewportHeight > 0)
            contentSized = true;
        this.contentSize = new DDimension(contentWidth,contentHeight);
        this.viewportSize = new DDimension(viewportWidth, viewportHeight);
        updateScrollBars();
    }

    @Override
    public void updateUI()
    {
        super.updateUI();
        if (layout != null)
            layout.setGlobalScale();
    }

    private void updateScrollBars()
    {
        if (!contentSized)
            return;
        double xTravel = Math.max(contentSize.width() - viewportSize.width(), 0);
        double yTravel = Math.max(contentSize.height() - viewportSize.height(), 0);
        if (offsetX > xTravel)
            offsetX = xTravel;
        if (offsetY > yTravel)
            offsetY = yTravel;

        // Listener events are ignored while the values are set here.
        suppressScrollEvents = true;
        horizontalBar.setValues((int)(offsetX + 0.5), 1, 0, (int)xTravel + 1);
        verticalBar.setValues((int)(offsetY + 0.5), 1, 0, (int)yTravel + 1);
        suppressScrollEvents = false;

        double xBlockSize = Math.max(viewportSize.width()*pageFraction, 1);
        double yBlockSize = Math.max(viewportSize.height()*pageFraction, 1);
        horizontalBar.setBlockIncrement((int)xBlockSize);
        verticalBar.setBlockIncrement((int)yBlockSize);

        if (viewportSize.width() > contentSize.width() ||
            viewportSize.height() > contentSize.height())
        {
            if (viewportSize.width() > contentSize.width())
                offsetX = -((viewportSize.width() - contentSize.width() + 1)/2);
            if (viewportSize.height() > contentSize.height())
                offsetY = -((viewportSize.height() - contentSize.height() + 1)/2);
        }
    } // end updateScrollBars()

    @Override
    public List<? extends String> getCurrentInfo()
    {
        if (layout.getSelectedObject() != null) {
            if (layout.getSelectedObject() == layout.getSelectedEdge()) {
                if (layout.getSelectedEdge().getNumBends() > 0) {
                    if (layout.getSelectedBend() >= 0)
                        return Arrays.asList(bendInfo);
                    else
                        return Arrays.asList(edgeWithBendsInfo);
                }
                else
                    return Arrays.asList(edgeNoBendsInfo);
            }
            else
                return Arrays.asList(nodeInfo);
        }
        else
            return Arrays.asList(noSelectionInfo);
    }

    final JScrollBar verticalBar;
    JScrollBar horizontalBar;
    Layout layout;

    private JLabel positionLabel;
    private double pageFraction = 0.25;
    private DDimension contentSize; // Total drawn size of content, set by the content.
    private DDimension viewportSize; // Total drawn size of what can be seen in the viewport.

    private double offsetX;
    private double offsetY;
    private boolean contentSized;
    private ScrollElement scrollElement;
    private final JComponent canvas;
    private boolean adjusting;
    private boolean suppressScrollEvents;

    private static final String[] noSelectionInfo;
    private static final String[] edgeWithBendsInfo;
    private static final String[] edgeNoBendsInfo;
    private static final String[] bendInfo;
    private static final String[] nodeInfo;
    private static final String[] strings;
    static {
        // Decodes the string table in two passes, each chunk prefixed by its length.
        String[] decoded = new String[60];
        int count = 0;
        String packed = "";
        int length = packed.length();
        char chunkLength = '\u0005';
        int pos = -1;
        decode:
        while (true) {
            int key = 12;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                String s = decryptString(key, stringToChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = s;
                        if ((pos += chunkLength) < length) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        break decode;
                    default:
                        decoded[count++] = s;
                        if ((pos += chunkLength) < length) {
                            chunkLength = packed.charAt(pos);
                            continue decode;
                        }
                        packed = "";
                        length = packed.length();
                        chunkLength = '\u0007';
                        pos = -1;
                        break;
                }
                key = 75;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
        strings = decoded;
        noSelectionInfo = new String[] {
            strings[5],
            strings[2]
        };
        edgeWithBendsInfo = new String[] {
            strings[6],
            strings[38],
            strings[58],
            strings[30]
        };
        edgeNoBendsInfo = new String[] {
            strings[9],
            strings[0]
        };
        bendInfo = new String[] {
            strings[53],
            strings[56],
            strings[36],
            strings[24],
            strings[9],
            strings[0]
        };
        nodeInfo = new String[] {
            strings[40],
            strings[1]
        };
    }

    private static char[] stringToChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 0x64;
        return chars;
    }

    private static String decryptString(int key, char[] chars)
    {
        int length = chars.length;
        for (int i = 0; length > i; i++)
            chars[i] ^= switch(i % 7) {
                default: yield 100;
                case 5: yield 94;
                case 6: yield 100;
                case 4: yield 84;
                case 0: yield 89;
                case 1: yield 60;
                case 2: yield 98;
                case 3: yield 17;
            } ^ key;
        String s = new String(chars);
        return s.intern();
    }
} // end class ScrolledLayoutCanvas
