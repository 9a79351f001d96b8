/*
 * Drives each Code menu job, and the choice of text panel colouring, with a small input, and
 * checks which class the resulting LinkageError names through the shared stopsAt helper. Documents
 * are made by writing a file into a JUnit temporary folder and opening it as a DocumentFrame.
 * Class-file jobs read compiled test classes found next to their Class objects. Within each
 * parameterized test, the rows differ by file name extension, and each row expects a different
 * parser or tokenizer.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The jobs of the main window's Code menu and the colouring of text panels. The parsers, tokenizers, formatter,
 * completion and class-file classes have blank string tables, so each job stops when its class loads: the tests
 * check that each job gets there.
 */
class CodeJobsTest {
    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so documents written by
     * different tests never clash.
     */
    @TempDir
    Path folder;

    @ParameterizedTest
    @CsvSource({
        "shapes.py,   'def area(w, h:\n    return w * h\n', ScriptParser",
        "shapes.xml,  '<shape sides=\"3>triangle</shape>',    SourceParser",
        "Shapes.java, 'class Shapes { int x = (1 + 2; }',      SourceTokenizer"
    })
    void checkSyntaxUsesTheParserOfTheDocumentsKind(String name, String text, String parser) throws IOException {
        DocumentFrame document = document(name, text);
        stopsAt(parser, () -> CodeJobs.checkSyntax(null, document));
    }

    @ParameterizedTest
    @CsvSource({
        "Main.kt,     Lexer",
        "shapes.py,   ScriptTokenizer",
        "Shapes.java, SourceTokenizer"
    })
    void aTextPanelIsColouredByTheTokenizerOfItsLanguage(String name, String tokenizer) {
        // The File is never written to disk; only its name changes between rows, and each row
        // expects a different tokenizer class.
        stopsAt(tokenizer, () -> TokenHighlighter.forFile(new File(name)));
    }

    @Test
    void formatScriptParsesTheScriptForItsStructure() throws IOException {
        DocumentFrame document = document("shapes.py", "def area(w, h):\n  return w * h\n");
        stopsAt("ScriptParser", () -> CodeJobs.formatScript(null, document));
    }

    @Test
    void completeWordAsksTheCompletionHistory() throws IOException {
        DocumentFrame document = document("Shapes.java", "Sys");
        // Caret offset 3 sits right after "Sys", the end of the word to complete.
        document.text.setCaretPosition(3);
        stopsAt("CompletionHistory", () -> CodeJobs.completeWord(null, document));
    }

    @Test
    void suggestImportAsksTheSuggestionPicker() throws IOException {
        DocumentFrame document = document("Shapes.java", "ArrayList");
        // Caret offset 9 equals the length of "ArrayList", so the caret sits at the end of the
        // type name.
        document.text.setCaretPosition(9);
        stopsAt("CompletionDialog", () -> CodeJobs.suggestImport(null, document));
    }

    @Test
    void disassemblyListsEachMethodWithTheDisassembler() throws IOException {
        // The compiled TokenSpan class from the test class path is the input to disassemble.
        ClassFileReader classFile = new ClassFileReader(classFile(TokenSpan.class));
        stopsAt("Disassembler", () -> CodeJobs.listing(classFile));
    }

    @Test
    void signaturesReadTheGenericClassSignature() throws IOException {
        ClassFileReader classFile = new ClassFileReader(classFile(StackedLexState.class));
        stopsAt("ClassSignature", () -> CodeJobs.signatures(classFile));
    }

    @Test
    void findClassesLooksUpThePluginSource() {
        stopsAt("ClassLookupCache", () -> CodeJobs.findClasses(folder.toFile(), "java.util.List", errors -> { }));
    }

    private DocumentFrame document(String name, String text) throws IOException {
        // The second DocumentFrame argument is the 1-based line for the caret, as the other tests
        // show with 2 and 99; 1 starts at the top.
        return new DocumentFrame(Files.writeString(folder.resolve(name), text).toFile(), 1);
    }

    private static File classFile(Class<?> type) {
        // getResource resolves the simple name inside the class's package, and getFile turns the
        // URL into a path, so this expects the test classes in a directory rather than inside a
        // jar.
        return new File(type.getResource(type.getSimpleName() + ".class").getFile());
    }

    private static void stopsAt(String className, Executable job) {
        // assertThrows fails the test if the job completes or throws anything other than a
        // LinkageError; mentions then checks that the error names the fully qualified class
        // expected for this job.
        LinkageError stop = assertThrows(LinkageError.class, job);
        assertTrue(ToolsMenuDialogsTest.mentions(stop, "unnamed." + className), "the job reaches " + className);
    }
}
