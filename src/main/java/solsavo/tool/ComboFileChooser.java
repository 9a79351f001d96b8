package solsavo.tool;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/** A file name typed or picked from its history, with a button that browses for the file. */
public class ComboFileChooser extends JPanel {
	/** The file names. */
	private final FileHistoryCombo combo;
	
	/** Creates a new instance with the preset file names and the last one chosen. */
	public ComboFileChooser(String[] presetItems, String historyItem) {
		super(new BorderLayout(BasicToolUtil.getSpacing(), 0));
		combo = new FileHistoryCombo(this, Integer.MAX_VALUE, 10, false, presetItems, historyItem);
		JButton browse = new JButton("...");
		browse.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(combo.getText());
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				combo.setText(chooser.getSelectedFile().getPath());
				combo.commitEntry();
			}
		});
		add(combo, BorderLayout.CENTER);
		add(browse, BorderLayout.EAST);
	}
}
