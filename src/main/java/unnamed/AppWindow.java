package unnamed;

import java.io.File;
import java.util.List;

/**
 * The main window as the other parts name it: the application itself, {@link AppContext}, to which
 * everything here hands on.
 */
public class AppWindow extends AppContext {

    AppWindow(String launchArgs) {
        super(launchArgs);
    }

    /**
     * Returns the application's main window, or null before it has started.
     */
    public static AppWindow getInstance() {
        return (AppWindow) AppContext.getInstance();
    }

    /** The main window that the user works in, or null before it has started. */
    public static AppWindow getActive() {
        return getInstance();
    }

    /** The project the user works on, or null when none is open. */
    public Project getCurrentProject() {
        return project;
    }

    /**
     * Opens the files, as the desktop's open requests do.
     *
     * @param line the line (from 1) to show, or -1 for the start
     */
    public void openFiles(List<? extends File> files, boolean select, int line) {
        for (File file : files) {
            if (Project.isProjectFile(file)) {
                openProject(file, this, select, true, true, true, false);
            } else {
                openFile(file.getPath(), Math.max(line, 1), 'o');
            }
        }
    }

    /** Prints the text of the selected document through the print dialog. */
    public void printDocument() {
        if (loadTarget.getSelectedFrame() instanceof ManagedInternalFrame frame) {
            printText(frame.getDocument().text);
        }
    }

    /**
     * Prints the text of the panel: through the print dialog ({@code PRINT_NATIVE}, {@code PRINT_JAVA}), or to a
     * file that the user chooses, as PostScript ({@code PRINT_PS_FILE}, {@code PRINT_POSTSCRIPT}) or RTF.
     */
    public void print(NavigablePanel panel, PrintFormat format) {
        javax.swing.JTextArea text = new javax.swing.JTextArea(panel.getView().getText());
        if (format == PrintFormat.PRINT_NATIVE || format == PrintFormat.PRINT_JAVA) {
            printText(text);
            return;
        }
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
        if (chooser.showSaveDialog(this) != javax.swing.JFileChooser.APPROVE_OPTION) {
            return;
        }
        try (java.io.OutputStream out = new java.io.FileOutputStream(chooser.getSelectedFile())) {
            if (format == PrintFormat.PRINT_RTF) {
                new javax.swing.text.rtf.RTFEditorKit().write(out, text.getDocument(), 0, text.getDocument().getLength());
                return;
            }
            javax.print.StreamPrintServiceFactory[] factories = javax.print.StreamPrintServiceFactory
                    .lookupStreamPrintServiceFactories(javax.print.DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript");
            java.awt.print.PrinterJob job = java.awt.print.PrinterJob.getPrinterJob();
            job.setPrintService(factories[0].getPrintService(out));
            text.setSize(text.getPreferredSize());
            job.setPrintable(text.getPrintable(null, null));
            job.print();
        } catch (java.io.IOException | javax.swing.text.BadLocationException | java.awt.print.PrinterException e) {
            javax.swing.JOptionPane.showMessageDialog(this, e.getMessage(), "Print", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    private void printText(javax.swing.JTextArea text) {
        try {
            text.print();
        } catch (java.awt.print.PrinterException e) {
            javax.swing.JOptionPane.showMessageDialog(this, e.getMessage(), "Print", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }
}
