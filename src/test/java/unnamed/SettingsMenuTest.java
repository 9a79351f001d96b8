/*
 * Builds a fresh main window on the event thread for each test and uses its Settings menu and the
 * start path. Items that open other classes are clicked, and the error comes back from
 * invokeAndWait as an InvocationTargetException whose cause must be a LinkageError naming the
 * class. Further tests cover the icon-style events, how a look and feel is applied and saved, the
 * reading of the command line, and how project settings fall back to their parent. Global state
 * the tests touch (logger handlers, preferences, the icon-style listener list, launch arguments,
 * parent settings) is put back in finally blocks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The jobs of the main window's Settings menu and of the start's command line. Most of the classes they reach
 * have blank string tables, so those jobs stop when the class loads: the test checks that they get there.
 */
class SettingsMenuTest {

    @ParameterizedTest
    @CsvSource({
        "File Types...,           CyanFileType",
        "Setup Wizard...,         SetupWizard",
        "Application Folders...,  AppDirectories",
        "Crash Report Data...,    JavaVersionReporter",
        "Check for Updates,       UpdateChecker",
        "Export Icons...,         IconExporter"
    })
    void menuItemReachesItsClass(String item, String stopClass) {
        // The window is built, clicked and disposed inside one event-thread task. Whatever doClick
        // throws reaches the test wrapped by invokeAndWait.
        InvocationTargetException stop = assertThrows(InvocationTargetException.class,
                () -> SwingUtilities.invokeAndWait(() -> {
                    AppContext app = new AppContext("");
                    try {
                        item(settingsMenu(app), item).doClick();
                    } finally {
                        // dispose runs in finally so that the window goes away even when the click
                        // throws.
                        app.dispose();
                    }
                }));
        assertTrue(stop.getCause() instanceof LinkageError, "the class fails to load");
        assertTrue(ToolsMenuDialogsTest.mentions(stop.getCause(), "unnamed." + stopClass), "the item reaches " + stopClass);
    }

    @Test
    void iconStyleItemsSetTheStyleAndTellItsListenersOfChangesOnly() throws Exception {
        List<IconStyle> heard = new ArrayList<>();
        // Each event's value is recorded. The listener is added to the shared IconThemeManager
        // instance, so it is removed in finally to keep it from hearing later tests.
        IconStyleListener listener = e -> heard.add(e.getValue());
        IconThemeManager.getInstance().addListener(listener);
        try {
            SwingUtilities.invokeAndWait(() -> {
                AppContext app = new AppContext("");
                JMenu styles = (JMenu) item(settingsMenu(app), "Icon Style");
                item(styles, "TEXT").doClick();
                // The second click on TEXT changes nothing, so it must not fire. The expected
                // events are exactly TEXT and then ICON.
                item(styles, "TEXT").doClick();
                assertTrue(item(styles, "TEXT").isSelected());
                item(styles, "ICON").doClick();
                app.dispose();
            });
        } finally {
            IconThemeManager.getInstance().removeListener(listener);
        }
        assertEquals(List.of(IconStyle.TEXT, IconStyle.ICON), heard);
    }

    @Test
    void lookAndFeelFromTheWizardIsAppliedAndKept() throws Exception {
        // The saved value is read first so that the finally block can restore the user's own
        // preference. User preferences persist beyond the JVM, so leaving the test's value would
        // change later starts.
        Preferences kept = Preferences.userNodeForPackage(AppContext.class);
        String before = kept.get("lookAndFeel", null);
        try {
            SwingUtilities.invokeAndWait(() -> {
                AppContext app = new AppContext("");
                String metal = MetalLookAndFeel.class.getName();
                // applyLookAndFeel is expected to return the class name it applied, and both
                // UIManager and the window should then report Metal.
                assertEquals(metal, app.applyLookAndFeel(metal, "Metal", app));
                assertEquals(metal, UIManager.getLookAndFeel().getClass().getName());
                assertEquals(metal, app.getLookAndFeelClassName());
                app.dispose();
            });
            // Checked after invokeAndWait has returned, so the value was written under
            // "lookAndFeel" during the event-thread task.
            assertEquals(MetalLookAndFeel.class.getName(), kept.get("lookAndFeel", null));
        } finally {
            if (before == null) {
                kept.remove("lookAndFeel");
            } else {
                kept.put("lookAndFeel", before);
            }
        }
    }

    @Test
    void startReadsTheCommandLineAndGoesOnWhereItCannot() throws Exception {
        List<String> warnings = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                warnings.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler is added to the logger named after Log's package, where the start is
        // expected to warn that the options cannot be read.
        Logger.getLogger(Log.class.getPackageName()).addHandler(handler);
        try {
            // The launch arguments are static. They are reset to an empty array in finally so that
            // later starts see no options.
            AppInfo2.setLaunchArgs(new String[] {"--version"});
            new StartupRunner().run();
        } finally {
            Logger.getLogger(Log.class.getPackageName()).removeHandler(handler);
            AppInfo2.setLaunchArgs(new String[0]);
        }
        assertTrue(warnings.stream().anyMatch(w -> w.contains("options cannot be read")), "the start reads the options");
        // A class whose static initialisation has failed throws NoClassDefFoundError naming it on
        // every later use. Getting that error here, rather than the first failure, shows the start
        // had already reached CommandLineOptions.
        NoClassDefFoundError stop = assertThrows(NoClassDefFoundError.class, CommandLineOptions::getDryRun);
        assertTrue(stop.getMessage().contains("unnamed.CommandLineOptions"), "at CommandLineOptions");
    }

    @Test
    void startInstallsTheHelpAndStillShowsTheMainWindow() throws Exception {
        AppContext[] app = new AppContext[1];
        SwingUtilities.invokeAndWait(() -> app[0] = AppContext.start(""));
        try {
            // The window shows even though installing the help failed during the start.
            assertTrue(app[0].isShowing(), "the main window shows");
            // As with CommandLineOptions, a NoClassDefFoundError on this call shows that
            // HelpInstaller's initialisation had already failed during the start.
            NoClassDefFoundError stop = assertThrows(NoClassDefFoundError.class, HelpInstaller::install);
            assertTrue(stop.getMessage().contains("unnamed.HelpInstaller"), "the start reached HelpInstaller");
        } finally {
            SwingUtilities.invokeAndWait(() -> app[0].dispose());
        }
    }

    @Test
    void settingsSavedByTheDialogsAreReadBeforeTheOnesTheyFallBackTo() {
        CharsetDefaults project = CharsetDefaults.forProject();
        // Only the parent's flag and value are set, so getIntSetting falls back to the parent's
        // 12.
        project.parentSettings.singleSelected[86] = true;
        project.parentSettings.singleValues[86] = 12;
        try {
            assertEquals(12, project.getIntSetting(86), "a project without a value of its own has the global one");
            // Once the project's own flag is set, its own value of 30 is used instead of the
            // parent's.
            project.singleSelected[86] = true;
            project.singleValues[86] = 30;
            assertEquals(30, project.getIntSetting(86));
            project.singleSelected[86] = false;
            // With the project's flag cleared, getText gives the parent's 12 as text, although 30
            // is still stored in the project's array.
            assertEquals("12", project.getText(86), "unchecked, the field's value no longer holds");
        } finally {
            // Only the parent's flag is reset here, since the project's own flag is already back
            // to false.
            project.parentSettings.singleSelected[86] = false;
        }
    }

    @Test
    void settingsDialogsAndTheirListEditorStopAtTheirClasses() {
        // The anonymous subclass supplies empty onApply and onSaved so that the dialog can be
        // constructed, with the shared CharsetDefaults and no flags.
        Throwable dialog = assertThrows(LinkageError.class, () -> new ParameterDialog(CharsetDefaults.getInstance(), null,
                java.util.EnumSet.noneOf(solsavo.tool.SolsaVoDialog.Flags.class)) {
            @Override
            public void onApply() {
            }

            @Override
            public void onSaved() {
            }
        });
        assertTrue(ToolsMenuDialogsTest.mentions(dialog, "unnamed.ParameterDialog"));
        Throwable list = assertThrows(LinkageError.class, () -> new VariableValuesPanel(true, false));
        assertTrue(ToolsMenuDialogsTest.mentions(list, "unnamed.VariableValuesPanel"));
    }

    /**
     * Finds the top-level menu by its text and fails the test with an AssertionError instead of
     * returning null.
     */
    private static JMenu settingsMenu(AppContext app) {
        for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++) {
            if ("Settings".equals(app.getJMenuBar().getMenu(i).getText())) {
                return app.getJMenuBar().getMenu(i);
            }
        }
        throw new AssertionError("no Settings menu");
    }

    private static JMenuItem item(JMenu menu, String text) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            // JMenu.getItem returns null for entries that are not menu items, such as separators,
            // so those are skipped before their text is read.
            if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + text);
    }
}
