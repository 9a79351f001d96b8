package solsavo.viewer.gui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import solsavo.Viewer;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * A viewer inside another viewer that shows the value of the element selected there: its description,
 * type and value.
 */
public class SubViewer {
    private final JPanel panel = new JPanel(new BorderLayout());
    private final JLabel title = new JLabel();
    private final JTextArea text = new JTextArea(4, 30);

    private SubViewer() {
        text.setEditable(false);
        text.setLineWrap(true);
        panel.add(title, BorderLayout.NORTH);
        panel.add(new JScrollPane(text), BorderLayout.CENTER);
    }

    /** A sub-viewer of the viewer, that shows in the viewer's panels. */
    public static SubViewer createSubViewer(Viewer parent, ViewerInitData data) {
        return new SubViewer();
    }

    /** Shows the value (null for none) with its description and type. */
    public void setValue(Value value, DebugContext context, String description, String typeName, boolean valueIsNull) {
        title.setText(description == null ? "" : typeName == null ? description : description + " : " + typeName);
        String shown;
        if (value == null) {
            shown = "";
        } else if (valueIsNull) {
            shown = "null";
        } else {
            try {
                shown = value.toString(context);
            } catch (ViewerException e) {
                shown = value.getValueString();
            }
        }
        text.setText(shown);
    }

    public JComponent getComponent() {
        return panel;
    }
}
