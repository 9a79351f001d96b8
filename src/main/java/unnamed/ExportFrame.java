package unnamed;

import java.awt.GraphicsConfiguration;

import solsavo.GIconData;
import solsavo.tool.SolsaVoFrame;

/** The frame of the export settings window ({@link ExportSettingsWindow}). */
class ExportFrame extends SolsaVoFrame {
    final ExportSettingsWindow outer;

    ExportFrame(ExportSettingsWindow outer, String key, GIconData icons, GraphicsConfiguration configuration) {
        super(key, icons, configuration);
        this.outer = outer;
    }
}
