/*
 * A combo box of FileEntry2 items that, each time its look and feel is reinstalled, adds an
 * EditorMouseListener to its editor component when that editor is a text component.
 */
package unnamed;

import java.awt.Component;

import javax.swing.ComboBoxEditor;
import javax.swing.text.JTextComponent;

class ComboEditorMouseBinder extends PreferredSizeComboBox<FileEntry2>
{
	final FileBrowser	browser;

	ComboEditorMouseBinder(final FileBrowser browser, final String sizePrototype)
	{
		super(sizePrototype);
		this.browser = browser;
	}

	@Override
	public void updateUI()
	{
		// The superclass call can install a new editor, so the listener is attached only after it.
		super.updateUI();
		final ComboBoxEditor editor = getEditor();
		if (editor == null)
			return;
		final Component editorComp = editor.getEditorComponent();
		if (!(editorComp instanceof JTextComponent))
			return;
		final JTextComponent textComp = (JTextComponent) editorComp;
		editorComp.addMouseListener(new EditorMouseListener(this, textComp));
	}
}
