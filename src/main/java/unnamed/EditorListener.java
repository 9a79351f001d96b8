/*
 * Adapts editor callbacks onto a ClipboardComboBox's editable field, so text can be inserted at
 * the caret or a whole item chosen; the point arguments are ignored and showing is always allowed.
 */
package unnamed;

import java.awt.Point;

import javax.swing.text.JTextComponent;

class EditorListener implements EditorCallbacks {
  final ClipboardComboBox combo;

  EditorListener(ClipboardComboBox paramClipboardComboBox) {
    this.combo = paramClipboardComboBox;
  }

  @Override
  public boolean canShowAt(Point paramPoint) {
    return true;
  }

  @Override
  public void insertText(String paramString, Point paramPoint) {
    // The editor component is cast to JTextComponent so replaceSelection can insert at the caret,
    // replacing any selected text.
    JTextComponent jTextComponent = (JTextComponent)this.combo.getEditor().getEditorComponent();
    jTextComponent.replaceSelection(paramString);
  }

  @Override
  public void selectItem(String paramString, Point paramPoint) {
    // The editor text is set before the selection, so the visible text and selected item end up
    // equal.
    this.combo.getEditor().setItem(paramString);
    this.combo.setSelectedItem(paramString);
  }
}
