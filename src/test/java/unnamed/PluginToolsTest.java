/*
 * Compiles an example counter tool into a temporary plug-in folder with the system Java compiler
 * and then uses it the way the program does. The counter's own code runs through a proxy host and
 * keeps its count in per-project tool state, which is read back at the start of each action. The
 * framework classes it depends on are each expected to end in a LinkageError that names them.
 * Starting the main window shows what the Plug-in Tools menu falls back to.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.Tool;
import solsavo.tool.SolsaVoFrame;
import solsavo.tool.StateStorage;
import solsavo.tool.ToolCreateData;
import solsavo.tool.ToolState;
import solsavo.tool.ToolUtil;

/**
 * The plug-in tools: an example tool is compiled into a plug-in folder as a user would build one. The loader, the
 * approval and the menus have blank string tables, so loading stops at them; the example tool's own part, and the
 * tool state that the program keeps for it per project, run.
 */
class PluginToolsTest {

    /** The example tool: counts how often its action ran in the project, and says so. */
    static final String EXAMPLE = """
            import solsavo.AutosizedIcon;
            import solsavo.Tool;
            import solsavo.tool.*;

            public class CounterTool implements Tool {
                private final ToolCreateData host;
                private int count;

                public CounterTool(ToolCreateData host) { this.host = host; }
                public String getMenuName() { return "Counter"; }
                public String getDataId() { return "counter"; }
                public String getClasspath() { return null; }
                public void closeWindows() { }
                public void unload() { }

                public void applyConditions(Conditions conditions) {
                    ToolState state = StateStorage.retrieveData(conditions, "Counter",
                            conditions.getProjectDir(DirType.PROJECT, false));
                    count = state == null ? 0 : Integer.parseInt(state.getProperty("count", "0"));
                }

                public ToolAction[] getToolActions() {
                    return new ToolAction[] {new ToolAction() {
                        public String getMenuName() { return "Count"; }
                        public boolean hasFlag(Flag flag) { return false; }
                        public AutosizedIcon getToolbarIcon() { return null; }
                        public String getToolbarLabel() { return null; }
                        public String getToolbarHint() { return null; }
                        public boolean showToolbarItem() { return false; }
                        public boolean showMenuItem() { return true; }
                        public void execute(ActionContext context, Highlightable button) {
                            applyConditions(context);
                            if (!context.isInProject()) {
                                host.showMessage(null, "Counter", "Open a project first.");
                                return;
                            }
                            ToolState state = new ToolState();
                            state.setProperty("count", String.valueOf(++count));
                            StateStorage.storeData(context, "Counter", context.getProjectDir(DirType.PROJECT, false), state);
                            host.showMessage(null, "Counter", "Counted " + count + " in this project.");
                        }
                    }};
                }
            }
            """;

    /**
     * JUnit gives each test a fresh temporary directory, so buildExample can create the plugins
     * folder anew each time and the mkdir assertion holds.
     */
    @TempDir
    File dir;

    /** Compiles the example tool into a plug-in folder. */
    private File buildExample() throws Exception {
        File plugins = new File(dir, "plugins");
        File source = new File(dir, "CounterTool.java");
        // The source is written beside the plug-in folder, not inside it, so that only the
        // compiled class lands there.
        Files.writeString(source.toPath(), EXAMPLE);
        assertTrue(plugins.mkdir());
        // The null streams make the compiler use the standard streams. The classpath is the root
        // that ClassLocator finds for Tool, so the example's solsavo imports resolve. A status of
        // 0 means the compile succeeded.
        int status = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", plugins.getPath(),
                "-classpath", ClassLocator.getRootFile(Tool.class).getPath(), source.getPath());
        assertEquals(0, status, "the example tool compiles");
        return plugins;
    }

    @Test
    void startLoadsToolsFromTheToolFolderAndStopsAtItsClass() throws Exception {
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Messages logged under "unnamed" during the start are collected here, to see
                // which class the tool-folder lookup stopped at.
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger log = Logger.getLogger("unnamed");
        log.addHandler(handler);
        AppContext[] app = new AppContext[1];
        try {
            // The second, empty invokeAndWait waits for any tasks that the constructor queued on
            // the event thread, so the menu bar is final before it is read.
            SwingUtilities.invokeAndWait(() -> app[0] = new AppContext(""));
            SwingUtilities.invokeAndWait(() -> { });
        } finally {
            log.removeHandler(handler);
        }
        // menu stays null if no top-level menu has that text, and the getItem call below then
        // fails with a NullPointerException.
        JMenu menu = null;
        for (int i = 0; i < app[0].getJMenuBar().getMenuCount(); i++) {
            if ("Plug-in Tools".equals(app[0].getJMenuBar().getMenu(i).getText())) {
                menu = app[0].getJMenuBar().getMenu(i);
            }
        }
        // The window is disposed before the assertions so that a failing check does not leave it
        // open.
        SwingUtilities.invokeAndWait(app[0]::dispose);
        assertEquals("The plug-in tools cannot be loaded (see the log)", menu.getItem(0).getText());
        assertTrue(logged.stream().anyMatch(line -> line.contains("unnamed.ProjectPaths")),
                "the tool folder comes from ProjectPaths, whose string table is blank");
    }

    @Test
    void loaderApprovalMenusAndServicesStopAtTheirClasses() throws Exception {
        File plugins = buildExample();
        // Loading and constructing the class directly, with a null host, shows that the compiled
        // tool itself loads. Its constructor only stores the host.
        Tool tool = (Tool) new PluginSource(plugins).getClassLoader().loadClass("CounterTool")
                .getConstructor(ToolCreateData.class).newInstance((ToolCreateData) null);
        // Each framework step should end in a LinkageError, and ToolsMenuDialogsTest.mentions is
        // expected to tie that error to the named class.
        Throwable loader = assertThrows(LinkageError.class,
                () -> new ToolLoader(lines -> { }, List.of(new PluginSource(plugins))).getTools());
        assertTrue(ToolsMenuDialogsTest.mentions(loader, "unnamed.ToolLoader"));
        Throwable approval = assertThrows(LinkageError.class, () -> ToolMenuFilter.isToolApproved(tool));
        assertTrue(ToolsMenuDialogsTest.mentions(approval, "unnamed.ToolMenuFilter"));
        Throwable menus = assertThrows(LinkageError.class, () -> new ToolMenuBuilder(tool, null));
        assertTrue(ToolsMenuDialogsTest.mentions(menus, "unnamed.ToolMenuBuilder"));
        Throwable services = assertThrows(LinkageError.class, ToolDataHandler::new);
        assertTrue(ToolsMenuDialogsTest.mentions(services, "unnamed.ToolDataHandler"));
        // A ToolContext with no project is enough here, because the failure is expected before the
        // context is used.
        Throwable addToProject = assertThrows(LinkageError.class,
                () -> ToolUtil.addToProject(new File(dir, "A.java"), false, new ToolContext(null, null, null)));
        assertTrue(ToolsMenuDialogsTest.mentions(addToProject, "solsavo.tool.ToolUtil"));
        Throwable frame = assertThrows(LinkageError.class, () -> new SolsaVoFrame("tool", null, null));
        assertTrue(ToolsMenuDialogsTest.mentions(frame, "solsavo.tool.SolsaVoFrame"));
    }

    @Test
    void exampleToolKeepsItsCountPerProjectAcrossARestart() throws Exception {
        File plugins = buildExample();
        // The project file is empty; the count has to come from the tool state that StateStorage
        // keeps for the project, not from this file.
        File projectFile = new File(dir, "demo.project");
        Files.writeString(projectFile.toPath(), "");
        List<String> said = new ArrayList<>();
        // The host is a proxy that records each call as the method name plus its third argument.
        // The example only calls showMessage(null, "Counter", text), so the third argument is the
        // message.
        ToolCreateData host = (ToolCreateData) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ToolCreateData.class}, (proxy, method, args) -> {
                    said.add(method.getName() + ": " + args[2]);
                    return null;
                });

        Project project = Project.load(projectFile);
        Tool tool = newExample(plugins, host);
        // Each execute first calls applyConditions, which reloads the count from the stored state.
        // So the first run stores 1 and the second reads 1 and stores 2.
        tool.getToolActions()[0].execute(new ToolContext(project, null, null), null);
        tool.getToolActions()[0].execute(new ToolContext(project, null, null), null);
        project.close();

        // The project is loaded again from the same file, and the tool is a new instance from a
        // new class loader whose count starts at 0. Reporting "Counted 3" therefore shows that the
        // stored count of 2 was read back.
        Project again = Project.load(projectFile);
        newExample(plugins, host).getToolActions()[0].execute(new ToolContext(again, null, null), null);
        again.close();
        // With no project, isInProject is false, so the tool reports "Open a project first." and
        // stores nothing.
        newExample(plugins, host).getToolActions()[0].execute(new ToolContext(null, null, null), null);
        assertEquals(List.of("showMessage: Counted 1 in this project.", "showMessage: Counted 2 in this project.",
                "showMessage: Counted 3 in this project.", "showMessage: Open a project first."), said);
    }

    /** A new instance of the example tool, from a new class loader, as after a restart. */
    private static Tool newExample(File plugins, ToolCreateData host) throws Exception {
        // A new PluginSource gives a new class loader, so the class is defined again and no static
        // or instance field carries over from earlier instances. The constructor that takes
        // ToolCreateData receives the proxy host.
        return (Tool) ClassInstantiator.instantiate(ClassInstantiator.findConstructor(new PluginSource(plugins)
                .getClassLoader().loadClass("CounterTool"), null, ToolCreateData.class), null, host);
    }

    @Test
    void withoutAProjectNoStateIsKept() {
        ToolState state = new ToolState();
        state.setProperty("count", "3");
        // Without a project in the context, storeData writes nothing into dir, and retrieveData
        // then returns null even for the same tool name.
        StateStorage.storeData(new ToolContext(null, null, null), "Counter", dir, state);
        assertEquals(0, dir.list().length);
        assertNull(StateStorage.retrieveData(new ToolContext(null, null, null), "Counter", dir));
    }
}
