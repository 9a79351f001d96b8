/*
 * Callback that receives a Swing DocumentEvent through onDocumentChanged.
 */
package unnamed;

import java.util.EventListener;

import javax.swing.event.DocumentEvent;

public interface DocumentListener extends EventListener {
    void onDocumentChanged(DocumentEvent event);
}
