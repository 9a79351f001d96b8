package flgl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.ColorFactory;
import unnamed.ComponentUtil;
import unnamed.PreferredSizeComboBox;

public abstract class PrintPreviewPanel extends JPanel {
	private final PreviewCanvas canvas;
	private final JButton prevButton;
	private final JButton nextButton;
	final JComboBox<String> pageCombo;
	private final JLabel pageLabel;
	private boolean printRequested;
	int pagesAcross = 1;
	int pagesDown = 1;
	int totalColumns = 1;
	int totalRows = 1;
	int pageIndex;
	int scaleMode = 0;
	final Printable printable;
	final PageFormat pageFormat;
	final Data data;
	private static final int singlePageMode = 0;
	private static final int twoPageMode = 1;
	private static final int allPagesMode = 2;
	private static final int allPagesFitMode = 3;
	private static final int maxGridSize = 12;
	private static final String[] labels;

	// Decodes the label table.
	static {
		String[] decoded = new String[37];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0006';
		int pos = -1;
		outer:
		while (true) {
			int key = 58;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String value = decrypt(key, prepare(chunk));
				switch (stage) {
				case 0:
					decoded[count++] = value;
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						break;
					}
					labels = decoded;
					break outer;
				default:
					decoded[count++] = value;
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						continue outer;
					}
					encoded = "";
					encodedLength = "".length();
					chunkLength = '\t';
					pos = -1;
					break;
				}
				key = 24;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	public PrintPreviewPanel(Printable printable, PageFormat pageFormat, Data data) {
		super(false);
		this.printable = printable;
		this.pageFormat = pageFormat;
		this.data = data;
		this.setLayout(new BorderLayout());
		this.canvas = new PreviewCanvas(this);
		JScrollPane scrollPane = new JScrollPane(this.canvas);
		scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		scrollPane.setViewportBorder(ColorFactory.getInstance().viewportBorder());
		this.add(scrollPane, labels[16]);
		JPanel toolbar = new JPanel(false);
		((FlowLayout)toolbar.getLayout()).setAlignment(0);
		((FlowLayout)toolbar.getLayout()).setHgap(0);
		((FlowLayout)toolbar.getLayout()).setVgap(0);
		this.prevButton = new JButton(labels[9]);
		this.prevButton.setToolTipText(labels[31]);
		ActionListener listener = (event) -> {
			String command = event.getSource() instanceof JComboBox ? ComponentUtil.selectedKey((JComboBox)event.getSource()) : event.getActionCommand();
			int action = -1;
			switch(command.hashCode()) {
			case -782454810:
				if (command.equals(labels[21])) {
					action = 6;
				}
				break;
			case -66896440:
				if (command.equals(labels[35])) {
					action = 3;
				}
				break;
			case 2424595:
				if (command.equals(labels[23])) {
					action = 4;
				}
				break;
			case 2496083:
				if (command.equals(labels[20])) {
					action = 5;
				}
				break;
			case 65203672:
				if (command.equals(labels[34])) {
					action = 11;
				}
				break;
			case 77382285:
				if (command.equals(labels[7])) {
					action = 10;
				}
				break;
			case 78655557:
				if (command.equals(labels[6])) {
					action = 2;
				}
				break;
			case 229469362:
				if (command.equals(labels[18])) {
					action = 9;
				}
				break;
			case 455347376:
				if (command.equals(labels[1])) {
					action = 1;
				}
				break;
			case 1621800568:
				if (command.equals(labels[4])) {
					action = 7;
				}
				break;
			case 1957556878:
				if (command.equals(labels[17])) {
					action = 8;
				}
				break;
			case 2007796809:
				if (command.equals(labels[36])) {
					action = 0;
				}
			}

			switch(action) {
			case 0:
				this.pagesAcross = 1;
				this.pagesDown = 1;
				this.updatePreview(true);
				break;
			case 1:
				if (this.pageIndex + 2 > this.totalColumns * this.totalRows) {
					this.pageIndex = Math.max(this.totalColumns * this.totalRows - 2, 0);
				}

				this.pagesAcross = 2;
				this.pagesDown = 1;
				this.updatePreview(true);
				break;
			case 2:
			case 3:
				this.pageIndex = 0;
				this.pagesAcross = this.totalColumns;
				this.pagesDown = this.totalRows;
				if (this.pagesAcross > 12) {
					this.pagesAcross = 12;
				}

				if (this.pagesDown > 12) {
					this.pagesDown = 12;
				}

				this.updatePreview(true);
				break;
			case 4:
				this.pageIndex++;
				this.updatePreview(false);
				break;
			case 5:
				this.pageIndex--;
				this.updatePreview(false);
				break;
			case 6:
				this.scaleMode = 0;
				this.updatePreview(true);
				break;
			case 7:
				this.scaleMode = 1;
				this.updatePreview(true);
				break;
			case 8:
				this.scaleMode = 2;
				this.updatePreview(true);
				break;
			case 9:
				this.scaleMode = 3;
				this.updatePreview(true);
				break;
			case 10:
				this.printRequested = true;
				this.close();
				break;
			case 11:
				this.close();
			}

		};
		this.prevButton.addActionListener(listener);
		this.prevButton.setEnabled(false);
		toolbar.add(this.prevButton);
		this.nextButton = new JButton(labels[14]);
		this.nextButton.setToolTipText(labels[28]);
		this.nextButton.addActionListener(listener);
		this.nextButton.setEnabled(false);
		toolbar.add(this.nextButton);
		this.pageCombo = new PreferredSizeComboBox<>(labels[15]);
		this.pageCombo.addItem(labels[26]);
		this.pageCombo.addActionListener(listener);
		toolbar.add(this.pageCombo);
		JComboBox scaleCombo = new PreferredSizeComboBox<>(labels[5]);
		scaleCombo.addItem(labels[10]);
		scaleCombo.addItem(labels[0]);
		scaleCombo.addItem(labels[11]);
		scaleCombo.addItem(labels[24]);
		scaleCombo.addActionListener(listener);
		toolbar.add(scaleCombo);
		this.pageLabel = new JLabel();
		toolbar.add(this.pageLabel);
		this.add(toolbar, labels[22]);
		JPanel buttonPanel = new JPanel(false);
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JButton printButton = new JButton(labels[19]);
		printButton.addActionListener(listener);
		buttonPanel.add(printButton, labels[8]);
		JButton closeButton = new JButton(labels[32]);
		closeButton.addActionListener(listener);
		buttonPanel.add(closeButton, labels[29]);
		this.add(buttonPanel, labels[12]);
	}

	public abstract void close();

	public boolean printPressed() {
		return this.printRequested;
	}

	private void updatePreview(boolean resize) {
		if (resize) {
			double width = this.pageFormat.getWidth();
			double height = this.pageFormat.getHeight();
			if (this.data.isLandscape() && this.pageFormat.getOrientation() == PageFormat.PORTRAIT) {
				double swap = width;
				width = height;
				height = swap;
			}

			Insets insets = this.canvas.getInsets();
			if (this.scaleMode == 1) {
				int prefWidth = (int)((width + insets.left) * this.pagesAcross + insets.right + 0.5);
				int prefHeight = (int)((height + insets.top) * this.pagesDown + insets.bottom + 0.5);
				this.canvas.setPreferredSize(new Dimension(prefWidth, prefHeight));
			} else if (this.scaleMode == 2) {
				int prefWidth = (int)((width * 100.0 / 72.0 + insets.left) * this.pagesAcross + insets.right + 0.5);
				int prefHeight = (int)((height * 100.0 / 72.0 + insets.top) * this.pagesDown + insets.bottom + 0.5);
				this.canvas.setPreferredSize(new Dimension(prefWidth, prefHeight));
			} else if (this.scaleMode == 3) {
				int prefWidth = (int)((width * this.data.getHorizontalResolution() / 72.0 + insets.left) * this.pagesAcross + insets.right + 0.5);
				int prefHeight = (int)((height * this.data.getVerticalResolution() / 72.0 + insets.top) * this.pagesDown + insets.bottom + 0.5);
				this.canvas.setPreferredSize(new Dimension(prefWidth, prefHeight));
			} else {
				int prefWidth = (int)((100 + insets.left) * this.pagesAcross + insets.right + 0.5);
				int prefHeight = (100 + insets.top) * this.pagesDown + insets.bottom;
				this.canvas.setPreferredSize(new Dimension(prefWidth, prefHeight));
			}
		}

		this.prevButton.setEnabled(this.pageIndex > 0 && (this.pagesAcross < this.totalColumns || this.pagesDown < this.totalRows));
		this.nextButton.setEnabled(this.pageIndex + this.pagesAcross * this.pagesDown < this.totalColumns * this.totalRows && (this.pagesAcross < this.totalColumns || this.pagesDown < this.totalRows));
		if (this.pagesAcross * this.pagesDown == this.totalRows * this.totalColumns) {
			this.pageLabel.setText("");
		} else if (this.pagesAcross * this.pagesDown == 2) {
			this.pageLabel.setText(labels[13] + (this.pageIndex + 1) + labels[33] + (this.pageIndex + 2) + labels[25] + this.totalRows * this.totalColumns);
		} else if (this.pagesAcross * this.pagesDown == 1) {
			this.pageLabel.setText(labels[2] + (this.pageIndex + 1) + labels[30] + Math.max(this.totalRows * this.totalColumns, 1));
		} else {
			int lastPage = this.pageIndex + this.pagesAcross * this.pagesDown;
			if (lastPage > this.totalRows * this.totalColumns) {
				lastPage = this.totalRows * this.totalColumns;
			}

			this.pageLabel.setText(labels[27] + (this.pageIndex + 1) + labels[3] + lastPage + labels[30] + this.totalRows * this.totalColumns);
		}

		if (resize) {
			this.canvas.revalidate();
		}

		this.canvas.repaint();
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x5e;
		}
		return chars;
	}

	private static String decrypt(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 81;
				break;
			case 1:
				mask = 69;
				break;
			case 2:
				mask = 8;
				break;
			case 3:
				mask = 75;
				break;
			case 4:
				mask = 94;
				break;
			case 5:
				mask = 38;
				break;
			default:
				mask = 94;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	public interface Data {
		boolean isLandscape();

		int getHorizontalResolution();

		int getVerticalResolution();

		int getHorizontalPages();

		int getVerticalPages();
	}
}
