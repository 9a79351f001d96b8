package unnamed;

import java.util.EventListener;

public interface DocumentListener extends EventListener {
    void onDocumentChanged(DocumentEvent event);
}
