package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.tool.StateStorage;
import solsavo.tool.ToolState;

/**
 * A tool keeps its values for the project through {@link StateStorage}, with the context that the program hands
 * its actions; they come back when the project is read again, as after a restart.
 */
class ToolStateTest {

    @Test
    void toolStateComesBackWhenTheProjectIsReadAgain(@TempDir File dir) throws Exception {
        File projectFile = new File(dir, "demo.project");
        Files.writeString(projectFile.toPath(), "");
        File toolsDir = new File(dir, "tools");
        Project project = Project.load(projectFile);
        ToolState state = new ToolState();
        state.setProperty("count", "3");
        StateStorage.storeData(new ToolContext(project, null, null), "Counter", toolsDir, state);
        project.close();

        Project again = Project.load(projectFile);
        ToolState read = StateStorage.retrieveData(new ToolContext(again, null, null), "Counter", toolsDir);
        assertEquals("3", read.getProperty("count"));
        assertEquals(0, StateStorage.retrieveData(new ToolContext(again, null, null), "Other", toolsDir).size());
        again.close();
    }

    @Test
    void withoutAProjectNothingIsKept(@TempDir File dir) {
        ToolState state = new ToolState();
        state.setProperty("count", "3");
        StateStorage.storeData(new ToolContext(null, null, null), "Counter", dir, state);
        assertEquals(0, dir.list().length);
        assertNull(StateStorage.retrieveData(new ToolContext(null, null, null), "Counter", dir));
    }
}
