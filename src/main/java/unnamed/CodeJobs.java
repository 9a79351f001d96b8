package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The jobs of the main window's Code menu: syntax check, script formatting and completion on the selected
 * document, and the disassembly, signatures and plug-in class look-up of class files.
 */
final class CodeJobs {
    private static CompletionHistory history;

    private CodeJobs() {
    }

    /**
     * Checks the document's syntax with the parser of its kind (markup, script or Java-like source) and shows the
     * placed error or that there is none.
     */
    static void checkSyntax(Component owner, DocumentFrame document) {
        String name = document.file.getName();
        char[] text = document.text.getText().toCharArray();
        String error;
        if (name.endsWith(".py")) {
            error = ScriptParser.parseChecked(FileContext.getInstance(), text, text.length, name);
        } else if (name.endsWith(".xml") || name.endsWith(".dtd") || name.endsWith(".html")) {
            try {
                new SourceParser(FileContext.getInstance(), text, text.length, name, DialectKind.CSD, null).parse();
                error = null;
            } catch (ParseException e) {
                error = e.getMessage();
            }
        } else {
            error = SourceRunner.checkSyntax(FileContext.getInstance(), text, text.length, name);
        }
        show(owner, "Check Syntax", error == null ? name + ": no syntax error" : error);
    }

    /**
     * Lays the document's script out again from the structure its parser marks, and shows the result.
     */
    static void formatScript(Component owner, DocumentFrame document) {
        char[] text = document.text.getText().toCharArray();
        String error = ScriptParser.parseUnchecked(FileContext.getInstance(), text, text.length,
                document.file.getName());
        int[] marks = Markers.take(text.length);
        if (error != null) {
            show(owner, "Format Script", error);
            return;
        }
        CharBuffer3 result = CodeFormatter.format(FileContext.getInstance(), text, text.length, marks);
        show(owner, "Format Script", new String(result.first, 0, result.count));
    }

    /**
     * Offers the imports that could bring the name at the caret into the source, and shows the chosen one.
     */
    static void suggestImport(Component owner, DocumentFrame document) {
        String name = wordAtCaret(document.text);
        String chosen = CompletionDialog.showPicker(name, name.length(), owner);
        if (chosen != null) {
            show(owner, "Suggest Import", chosen);
        }
    }

    /**
     * Offers the completions of the word before the caret and puts the chosen one in its place.
     */
    static void completeWord(Component owner, DocumentFrame document) {
        JTextArea text = document.text;
        String word = wordAtCaret(text);
        if (history == null) {
            history = new CompletionHistory();
        }
        List<String> suggestions = history.getSuggestions(word);
        Object chosen = JOptionPane.showInputDialog(owner, word, "Complete Word", JOptionPane.PLAIN_MESSAGE, null,
                suggestions.toArray(), null);
        if (chosen != null) {
            history.recordRecent(word, (String) chosen);
            text.replaceRange((String) chosen, text.getCaretPosition() - word.length(), text.getCaretPosition());
        }
    }

    /**
     * Lists the bytecode of each method of a chosen class file.
     */
    static void disassemble(Component owner) {
        ClassFileReader classFile = chooseClassFile(owner);
        if (classFile != null) {
            show(owner, "Disassembly", listing(classFile));
        }
    }

    static String listing(ClassFileReader classFile) {
        StringBuilder listing = new StringBuilder(classFile.className).append('\n');
        for (ClassFileReader.Method method : classFile.methods) {
            listing.append('\n').append(method.name()).append(method.descriptor()).append('\n');
            if (method.code() != null) {
                listing.append(Disassembler.disassemble(method.code(), method.code().length)).append('\n');
            }
        }
        return listing.toString();
    }

    /**
     * Shows the generic signatures of a chosen class file readably.
     */
    static void showSignatures(Component owner) {
        ClassFileReader classFile = chooseClassFile(owner);
        if (classFile != null) {
            show(owner, "Signatures", signatures(classFile));
        }
    }

    /**
     * Returns the class's type parameters and each method's signature, readably.
     */
    static String signatures(ClassFileReader classFile) {
        StringBuilder text = new StringBuilder(classFile.className);
        List<TypeBinding> bindings = new ArrayList<>();
        if (classFile.signature != null) {
            ClassSignature signature = ClassSignature.parse(classFile.signature);
            if (signature != null && signature.getTypeParameters() != null) {
                bindings.addAll(signature.getTypeParameters());
                for (TypeBinding binding : bindings) {
                    text.append(' ').append(binding.describe());
                }
            }
        }
        text.append('\n');
        for (ClassFileReader.Method method : classFile.methods) {
            String signature = method.signature() != null ? method.signature() : method.descriptor();
            StringBuilder readable = new StringBuilder();
            SignatureFormatter.appendType(signature, 0, signature.length(), null, readable, null, false, bindings, 0);
            text.append('\n').append(method.name()).append(": ").append(readable);
        }
        return text.toString();
    }

    /**
     * Looks up the plug-in classes that a chosen folder or jar holds for a class name.
     */
    static void findClasses(Component owner) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        if (chooser.showOpenDialog(owner) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        String name = JOptionPane.showInputDialog(owner, "Class name:", "Find Classes", JOptionPane.QUESTION_MESSAGE);
        if (name != null) {
            show(owner, "Find Classes", findClasses(chooser.getSelectedFile(), name,
                    errors -> show(owner, "Find Classes", String.join("\n", errors))));
        }
    }

    /**
     * Returns the names of the plug-in classes that the folder or jar holds for the class name, one a line.
     */
    static String findClasses(File source, String name, ErrorSink errors) {
        ClassLookupCache cache = new ClassLookupCache(errors, List.of(new PluginSource(source)), 3);
        StringBuilder found = new StringBuilder();
        for (Class<?> type : cache.findClasses(List.of(name))) {
            found.append(type.getName()).append('\n');
        }
        return found.length() == 0 ? "no classes for " + name : found.toString();
    }

    private static ClassFileReader chooseClassFile(Component owner) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Class files", "class"));
        if (chooser.showOpenDialog(owner) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        try {
            return new ClassFileReader(file);
        } catch (IOException e) {
            show(owner, file.getName(), ExceptionFormatter.format(e));
            return null;
        }
    }

    /**
     * Returns the identifier that ends at the caret.
     */
    private static String wordAtCaret(JTextArea text) {
        String content = text.getText();
        int end = text.getCaretPosition();
        int start = end;
        while (start > 0 && Character.isJavaIdentifierPart(content.charAt(start - 1))) {
            start--;
        }
        return content.substring(start, end);
    }

    private static void show(Component owner, String title, String text) {
        JTextArea area = new JTextArea(text, Math.min(25, text.split("\n").length + 1), 70);
        area.setEditable(false);
        JOptionPane.showMessageDialog(owner, new JScrollPane(area), title, JOptionPane.PLAIN_MESSAGE);
    }
}
