/*
 * Wraps a TextEditor in a navigable panel and forwards nearly every operation to it: text appends,
 * formatting, playback, selection, file open and save. initialize builds the panel layout, creates
 * the editor, binds its actions and the panel's own keystrokes, and assembles the right-click
 * popup, so it must run before any method that touches editor. Keystrokes and menu entries share
 * one listener that sends commands to handleAction, which maps command strings to editor or
 * application-window calls. Appended text is also echoed to the StatusListener supplied by open.
 * Labels and command names come from a string table built in the static initializer.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public abstract class TextPanel
   extends NavigablePanel
{
   public static final int SHORTCUT_MASK = 1;
   public static final int SHIFT_MASK    = 4;

   private static final int    MAX_LINE_LENGTH = 100;
   private static final String ELLIPSIS;

   /**
    * Null until initialize runs, so every delegating method below depends on initialize having
    * been called first.
    */
   protected TextEditor   editor;
   private String         title;
   private MenuItem       undoItem;
   private MenuItem       redoItem;
   protected JButton      button;
   protected Action       copyAction;
   protected Action       pasteAction;
   protected PanelAction  clearAction;
   /**
    * Set only by open, so text appended before a file is opened goes to the editor alone.
    */
   protected StatusListener output;
   
   final String name;
   final String description;
   
   public TextPanel(String name, String description)
   {
      this.name = name;
      this.description = description;
   }

   public void setSettings(EditorSettings settings)
   {
      editor.applySettings(settings);
   }

   /**
    * Only the first length chars are echoed to output, which keeps the echo in step with what the
    * editor actually appended.
    */
   public void appendChars(char[] chars, int length, int color)
   {
      editor.appendChars(chars, length, color);
      if (output != null)
         writeOutput(output, new String(chars, 0, length), color);
   }

   /**
    * Same path as appendChars, but the whole string is used, so no length argument is needed.
    */
   public void appendText(String text, int color)
   {
      char[] chars = text.toCharArray();
      editor.appendChars(chars, chars.length, color);

      if (output != null)
         writeOutput(output, text, color);
   }

   /**
    * Reports the text at LogLevel.OUTPUT through the output field.
    */
   protected void writeOutput(StatusListener out, String text, int color)
   {
      output.onMessageWith(text, LogLevel.OUTPUT);
   }

   @SuppressWarnings("unchecked")
   public void initialize(String title,
                          boolean hasTitleBar,
                          boolean displayOnly,
                          boolean showUnicode,
                          boolean groupingEnabled)
   {
      this.title = title;
      // One listener serves every key binding and menu item below, so all commands end up in
      // handleAction.
      ActionListener listener = event -> handleAction(event);

      setLayout(new BorderLayout());

      // The selection lambda reads editor only when it fires, so creating the button before the
      // editor exists is fine.
      button = ButtonFactory.createButton(selection -> editor.applySelection(selection.getValue()), false);
      
      copyAction = new CopyAction(this, false);
      pasteAction = new PasteAction(this, true);
      
      clearAction = new ClearAction(this, strings[62], ActionKind.CLEAR, 0, 0, strings[68], strings[10]);

      JComponent content = createContentPane();

      add(content, strings[42]);

      // Must come before the tooltip, the editor-action loop and the popup wiring, since each of
      // those reads from the editor.
      editor = new TextEditor(new OwnerCallbacks(this), hasTitleBar, displayOnly, showUnicode,
                              groupingEnabled, this.title);
      CharsetDetector.attach(editor);

      add(editor, strings[63]);

      // The tooltip includes the editor's line limit, which is only known once the editor exists.
      button.setToolTipText(strings[43] + editor.getMaxLines() + "");

      FileContext.getInstance().addListener(new TooltipRefresher(this));

      // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets these bindings fire while focus is inside the
      // editor rather than on the panel itself.
      InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      ActionMap actionMap = getActionMap();

      // Each editor action carries its own map key and keystroke as action values, so it can be
      // registered without knowing its type.
      for (Action action : editor.getActions())
      {
         actionMap.put(action.getValue(strings[48]), action);
         inputMap.put((KeyStroke) action.getValue(strings[36]),
                      action.getValue(strings[66]));
      }

      // The panel's own shortcuts follow; each pairs a keystroke with a command name and routes it
      // through the shared listener to handleAction.
      KeyBindingAction.register(inputMap, KeyEvent.VK_C, DialogUtils.SHORTCUT_MASK, 
                                actionMap, strings[11], listener);
      KeyBindingAction.register(inputMap, KeyEvent.VK_C, DialogUtils.SHORTCUT_MASK | InputEvent.SHIFT_DOWN_MASK, 
                                actionMap, strings[47], listener);
      KeyBindingAction.register(inputMap, KeyEvent.VK_X, DialogUtils.SHORTCUT_MASK, 
                                actionMap, strings[21], listener);
      KeyBindingAction.register(inputMap, KeyEvent.VK_V, DialogUtils.SHORTCUT_MASK, 
                                actionMap, strings[59], listener);
      KeyBindingAction.register(inputMap, KeyEvent.VK_Z, DialogUtils.SHORTCUT_MASK, 
                                actionMap, strings[60], listener);
      KeyBindingAction.register(inputMap, KeyEvent.VK_Y, DialogUtils.SHORTCUT_MASK, 
                                actionMap, strings[58], listener);
      KeyBindingAction.register(inputMap, KeyEvent.VK_F3, 0, 
                                actionMap, strings[19], listener);
      KeyBindingAction.register(inputMap, KeyEvent.VK_F3, InputEvent.SHIFT_DOWN_MASK, 
                                actionMap, strings[65], listener);
      KeyBindingAction.register(inputMap, KeyEvent.VK_F4, 0, 
                                actionMap, strings[49], listener);
      KeyBindingAction.register(inputMap, KeyEvent.VK_F4, InputEvent.SHIFT_DOWN_MASK, 
                                actionMap, strings[20], listener);
      KeyBindingAction.register(inputMap, KeyEvent.VK_F4, InputEvent.SHIFT_DOWN_MASK, 
                                actionMap, strings[54], listener);
      KeyBindingAction.register(inputMap, KeyEvent.VK_P, DialogUtils.SHORTCUT_MASK, 
                                actionMap, strings[17], listener);
      KeyBindingAction.register(inputMap, KeyEvent.VK_F9, 0, 
                                actionMap, strings[50], listener);
      KeyBindingAction.register(inputMap, KeyEvent.VK_F9, InputEvent.SHIFT_DOWN_MASK, 
                                actionMap, strings[37], listener);
      KeyBindingAction.register(inputMap, KeyEvent.VK_E, DialogUtils.SHORTCUT_MASK, 
                                actionMap, strings[24], listener);
      KeyBindingAction.register(inputMap, KeyEvent.VK_I, DialogUtils.SHORTCUT_MASK, 
                                actionMap, strings[5], listener);
      KeyBindingAction.register(inputMap, KeyEvent.VK_A, DialogUtils.SHORTCUT_MASK, 
                                actionMap, strings[38], listener);
      KeyBindingAction.register(inputMap, KeyEvent.VK_F2, 0, 
                                actionMap, strings[55], listener);
      KeyBindingAction.register(inputMap, KeyEvent.VK_F2, InputEvent.SHIFT_DOWN_MASK, 
                                actionMap, strings[40], listener);

      // The bind for strings[52] is added only when Platform.isXpOrLater() is true, so on other
      // platforms this item gets strings[45] alone.
      ActionMenuItem item = new ActionMenuItem(strings[0]);

      if (Platform.isXpOrLater())
         item.bind(strings[52], listener);

      item.bind(strings[45], listener);

      undoItem = new MenuItem(strings[60]);
      redoItem = new MenuItem(strings[58]);

      ActionMenuItem optionItem = new ActionMenuItem(65535,
                                                     strings[35], 'l',
                                                     null, false, strings[2], listener);

      BookmarksPopup popup = new BookmarksPopup(new Object[] { "", clearAction, strings[28],
                                                               null, strings[41], optionItem, strings[29], 
                                                               undoItem, redoItem }, listener);

      // Undo and redo start disabled; the state listener below turns them on once the editor
      // reports something to undo or redo.
      undoItem.setEnabled(false);
      redoItem.setEnabled(false);

      undoItem.setActionCommand(strings[60]);
      redoItem.setActionCommand(strings[58]);
      
      // Subclass hook: null or an empty list adds nothing here.
      List<JMenuItem> menuItems = createMenuItems();
      if (menuItems != null && !menuItems.isEmpty())
         for (JMenuItem menuItem : menuItems)
            popup.add(menuItem);

      ActionMenuItem.addAll(popup, 
            new Object[] {
               strings[31],
               new ActionMenuItem(65535, strings[65], '\0',
                                  null, false, strings[64], listener),
               editor.getLineWrapItem(),
               null,
               new ActionMenuItem(65535, strings[6], '\0',
                                  null, false, strings[44], listener),
               item, null,
               new ActionMenuItem(65535, strings[14], '\0',
                                  null, false, strings[15], listener),
               copyAction, pasteAction }, listener);

      // Extra items go after a separator, and a null entry in the list becomes a further separator
      // at that point.
      List<JMenuItem> extraItems = createExtraMenuItems();
      if (extraItems != null && !extraItems.isEmpty())
      {
         popup.addSeparator();
         for (JMenuItem menuItem : extraItems)
            if (menuItem == null)
               popup.addSeparator();
            else
               popup.add(menuItem);
      }

      editor.setBookmarksPopup(popup);
      // Each editor state change updates both items' enabled flags and appends the current undo or
      // redo label to a fixed prefix.
      editor.addStateListener(state -> { undoItem.setEnabled(state.canUndo());
                                         undoItem.setText(strings[7]
                                                          + state.getUndoLabel());
                                         redoItem.setEnabled(state.canRedo());
                                         redoItem.setText(strings[4]
                                                          + state.getRedoLabel()); });

      editor.setOwner(this);
   }

   public abstract JComponent createContentPane();

   public void refresh()
   {
      // Re-applies the selection from the editor's current selection start.
      selectFrom(editor.getSelectionStart());
   }

   @Override
   public void stop()
   {
      editor.stopPlayback();
   }

   @Override
   public void startPlayback()
   {
      editor.play();
   }

   @Override
   public void restart()
   {
      // Resetting first means playback starts from the reset state rather than resuming where it
      // stopped.
      editor.reset();
      editor.play();
   }

   public void applyFormatting(EnumSet<Flag> flags)
   {
      editor.applyFormatting(flags);
   }
   
   public void applyFormat(int flags, boolean textThenComments, boolean rev, boolean indentOnly)
   {
      editor.applyFormat(flags, textThenComments, rev, indentOnly);
   }

   // Collects start/end line pairs of runs of more than one consecutive matching line.
   public void findMatches(String regularExpression)
   {
      int lineCount = editor.getLineCount();
      int selectionStart = editor.getSelectionStart();
      int matchStart = -1;

      List<Integer> matches = new ArrayList<>();

      for (int line = selectionStart; line <= lineCount; line++)
      {
         boolean match = false;

         if (line < lineCount)
         {
            String text = editor.getLine(line);

            try
            {
               match = text.matches(regularExpression);
            } 
            catch (StackOverflowError x)
            { }
         }

         try
         {
            if (match)
            {
               if (matchStart == -1)
                  matchStart = line;
            } 
            else if (matchStart != -1)
            {
               if (line - 1 > matchStart)
               {
                  matches.add(matchStart);
                  matches.add(line - 1);
               }

               matchStart = -1;
            }
         } 
         catch (StackOverflowError x)
         { throw x; }
      }

      editor.setMatches(matches);
   }

   /**
    * Subclass hook for popup items placed before the standard entries; null means none.
    */
   public List<JMenuItem> createMenuItems()
   {
      return null;
   }

   @Override
   public String getTitle()
   {
      return title;
   }

   public TextEditor getEditor()
   {
      return editor;
   }
   
   /**
    * Subclass hook for items placed after the standard entries.
    */
   public List<JMenuItem> createExtraMenuItems()
   {
      return null;
   }

   public void selectAll()
   {
      editor.selectAll();
   }

   public void paste()
   {
      editor.paste();
   }

   @Override
   public void requestFocus()
   {
      editor.focus();
   }
   
   /**
    * The line is appended at once, with a trailing newline.
    */
   public void appendLine(final String line)
   {
      editor.append(line + "\n");
      
      if (shouldUpdateAsync())
      {
         // Deferred to the event thread so the view update runs after the current event finishes.
         SwingUtilities.invokeLater(() -> editor.updateViewLater(line));
      }
   }

   public void setWordWrap(boolean wordWrap)
   {
      editor.setWordWrap(wordWrap);
   }

   public void saveTo(OutputStream out, Charset charset)
   {
      editor.saveTo(out, charset);
   }

   public void clearSelection()
   {
      editor.clearSelection();
   }

   public void setReadOnly(boolean readOnly)
   {
      editor.setReadOnly(readOnly);
   }

   public void setHighlighter(SyntaxHighlighter highlighter)
   {
      editor.setHighlighter(highlighter);
   }

   public void setEditable(boolean editable)
   {
      editor.setEditable(editable);
   }

   /**
    * No-op here.
    */
   public void setLineNumberWidth(int width)
   { }

   /**
    * The listener is stored before the editor opens the file, so any text appended from then on is
    * also echoed to it.
    */
   public void open(File file, String look, int scrollTo, Project project,
                    File recover, StatusListener out)
   {
      output = out;
      editor.open(file, look, scrollTo, project, recover, out);
   }

   /**
    * Returns true when the command matched one of the known names and false otherwise, leaving
    * unknown commands for the caller to handle. For the native print case, strings[23] is a prefix
    * match, so any command that begins with it qualifies.
    */
   protected boolean handleAction(ActionEvent event)
   {
      String command = event.getActionCommand();

      if (command.equals(strings[53]))
         startPlayback();
      else if (command.equals(strings[46]))
         applyFormatting(EnumSet.of(Flag.CSD_TO_SPACE, Flag.STRIP_INDENT));
      else if (command.equals(strings[3]))
         applyFormatting(EnumSet.of(Flag.BLACK_TEXT));
      else if (command.equals(strings[39]))
         applyFormatting(EnumSet.of(Flag.CSD_TO_SPACE, Flag.STRIP_INDENT, Flag.BLACK_TEXT));
      else if (command.equals(strings[1]))
         editor.reset();
      else if (command.equals(strings[33]))
         editor.insertChar('\4', false);
      else if (command.equals(strings[32]))
         editor.undo();
      else if (command.equals(strings[8]))
         editor.redo();
      else if (command.equals(strings[9]))
         editor.cut();
      else if (command.equals(strings[34]))
         editor.delete();
      else if (command.equals(strings[69]))
         editor.setLineNumbers(true);
      else if (command.equals(strings[61]))
         editor.setLineNumbers(false);
      else if (command.equals(strings[30]))
         editor.setAutoComplete(false);
      else if (command.equals(strings[18]))
         editor.setAutoComplete(true);
      else if (command.equals(strings[26]))
         editor.showFindDialog();
      else if (command.equals(strings[67]))
         AppWindow.getInstance().printDocument();
      else if (command.equals(strings[27]))
         restart();
      else if (command.equals(strings[51]))
         AppWindow.getInstance().print(this, PrintFormat.PRINT_PS_FILE);
      else if (command.equals(strings[16]))
         AppWindow.getInstance().print(this, PrintFormat.PRINT_POSTSCRIPT);
      else if (command.equals(strings[13]))
         AppWindow.getInstance().print(this, PrintFormat.PRINT_RTF);
      else if (command.startsWith(strings[23]) || command.equals(strings[22]))
         AppWindow.getInstance().print(this, PrintFormat.PRINT_NATIVE);
      else if (command.equals(strings[25]))
         AppWindow.getInstance().print(this, PrintFormat.PRINT_JAVA);
      else if (command.equals(strings[56]))
         editor.setSmartIndent(false);
      else if (command.equals(strings[70]))
         editor.setSmartIndent(true);
      else
         return false;

      return true;
   }
   
   /**
    * With the default of true, appendLine always schedules the deferred view update; a subclass
    * can return false to skip it.
    */
   public boolean shouldUpdateAsync()
   {
      return true;
   }
   

   /**
    * Collects at most 10 lines starting at the selection start and stops early at the end of the
    * document.
    */
   public String getPreview()
   {
      int totalLines = editor.getLineCount();
      int start = editor.getSelectionStart();
      StringBuilder text = new StringBuilder();

      for (int i = start; i < totalLines && i < start + 10; i++)
      {
         String edit = editor.getLine(i);

         // A line shorter than MAX_LINE_LENGTH is kept whole. A longer one keeps its first
         // MAX_LINE_LENGTH minus strings[12].length() chars, followed by ELLIPSIS.
         if(edit.length() < MAX_LINE_LENGTH)
            text.append(edit);
         else
            text.append(edit, 0, MAX_LINE_LENGTH - strings[12].length()).append(ELLIPSIS);

         text.append('\n');
      }

      String preview = text.toString();
      
      // A preview made only of whitespace or newlines comes back as an empty string.
      return preview.trim().isEmpty() ? "" : preview;
   }

   @Override
   public ConsoleModel getView()
   {
      return getEditor();
   }

   private static final String[] strings;

   // Decodes the string table.
   static
   {
      String[] s = new String[71];
      int index = 0;
      String key = "";
      int length = key.length();
      int n = 14;
      int offset = -1;
      OUTER:
      while (true)
      {
         int mask = 73;
         offset++;
         String part = key.substring(offset, offset + n);
         int pass = -1;
         while (true)
         {
            String value = decode(mask, toChars(part));

            switch (pass)
            {
               case 0:
                  s[index++] = value;
                  offset += n;

                  if (offset < length)
                  {
                     // The char after a segment holds the length of the next segment, and offset++
                     // at the top of the loop skips over it.
                     n = key.charAt(offset);
                     break;
                  }

                  break OUTER;
               default:
                  s[index++] = value;
                  offset += n;

                  if (offset < length)
                  {
                     n = key.charAt(offset);
                     continue OUTER;
                  }

                  key = "";
                  length = key.length();
                  n = 14;
                  offset = -1;
                  break;
            }

            mask = 94;
            offset++;
            part = key.substring(offset, offset + n);
            pass = 0;
         }
      }

      strings = s;
      // Assigned here rather than at its declaration because it is read out of the table once the
      // table exists.
      ELLIPSIS = strings[57];
   }

   /**
    * toCharArray gives a new array, so decode can change it in place. A segment of one char gets
    * its only char XORed with 0x28 as well.
    */
   private static char[] toChars(String part)
   {
      char[] chars = part.toCharArray();
      if (chars.length < 2)
         chars[0] ^= 0x28;
      return chars;
   }

   /**
    * Each char is XORed with mask ^ k, where k comes from a fixed list of seven values picked by i
    * % 7. Index 0 uses 38, index 7 uses 38 again, and index 6 uses 40. Results are interned, so
    * equal values share one instance.
    */
   private static String decode(int mask, char[] chars)
   {
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 7)
         {
            case 0:
               key = 38;
               break;
            case 1:
               key = 45;
               break;
            case 2:
               key = 71;
               break;
            case 3:
               key = 116;
               break;
            case 4:
               key = 18;
               break;
            case 5:
               key = 37;
               break;
            default:
               key = 40;
               break;
         }
         chars[i] = (char) (chars[i] ^ (mask ^ key));
      }
      return new String(chars).intern();
   }
}
