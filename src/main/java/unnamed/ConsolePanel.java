package unnamed;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.KeyStroke;

public class ConsolePanel extends PanelHost {
   public static final int FLAG_FLUSH   = 1;
   public static final int FLAG_PARTIAL = 4;

   private static final int MAX_LINE_LENGTH = 100;
   private static final String TRUNCATION_SUFFIX;
   boolean paused;            // Paused
   private int maxLines = 2_000;    // Max lines in text area
   private int trimThreshold = 1_000; // Line count at which older lines are trimmed
   private int viewStart;         // Starting line in text area
   private StatusListener outputListener;

   private final String title;
   final String name;
   private final StringBuilder pending = new StringBuilder();
   private boolean carryOver;
   private boolean lastWasCr;    // Last byte was CR, skip LF if next
   private boolean suppressNext; // Suppress next non-carryOver

   JButton wrapButton;
   final String description;

   private DisableableAction pauseAction;

   static {
      String[] decoded = new String[48];
      int index = 0;

      String source = "";
      int sourceLen = "".length();
      char chunkLen = '\u0004';
      int pos = -1;

      decodeLoop:
      while (true) {
         int key = 10;
         pos++;
         String chunk = source.substring(pos, pos + chunkLen);
         int state = -1;
         while (true) {
            String decodedChunk = decodeChunk(key, prepareChunk(chunk));
            switch (state) {
               case 0:
                  decoded[index++] = decodedChunk;
                  if ((pos += chunkLen) < sourceLen) {
                     chunkLen = source.charAt(pos);
                     break;
                  }
                  break decodeLoop;
               default:
                  decoded[index++] = decodedChunk;
                  if ((pos += chunkLen) < sourceLen) {
                     chunkLen = source.charAt(pos);
                     continue decodeLoop;
                  }
                  // First table done, continue with the second one
                  source = "";
                  sourceLen = "".length();
                  chunkLen = '\u0004';
                  pos = -1;
                  break;
            }
            key = 121;
            pos++;
            chunk = source.substring(pos, pos + chunkLen);
            state = 0;
         }
      }
      strings = decoded;
      TRUNCATION_SUFFIX = decoded[46];
   }

   public ConsolePanel(
         int maxLines,
         int trimThreshold,
         String title,
         String name,
         String description) {
      this.title = title;
      this.maxLines = maxLines;
      this.trimThreshold = trimThreshold;
      this.name = name;
      this.description = description;

      buildUi();
   }

   public ConsolePanel(String title, String name, String description) {
      this.title = title;
      this.name = name;
      this.description = description;
      buildUi();
   }

   public void writeChars(
         final char[] data,
         int off,
         int len,
         Charset charset,
         int flags
   ) {
      if (outputListener != null) {
         outputListener.onMessageWith(new String(data, off, len), LogLevel.OUTPUT);
      }
      int start = off;
      if (lastWasCr && len > 0 && data[start] == '\n') {
         start++;
      } else if ((flags & 0x10) != 0 && len > 0 && data[start] == '\n' && pending.isEmpty()) {
         start++;
      }
      if (len > 0) {
         lastWasCr = false;
      }
      boolean atLine = false;

      if ((flags & FLAG_FLUSH) != 0) {
         carryOver = true;
      }

      for (;;) {
         int end = -1;
         for (int i = start; i < off + len; i++) {
            if (data[i] < ' ' && (data[i] == '\n' || data[i] == '\r')) {
               end = i;
               break;
            }
         }
         if (end < 0) {
            break;
         }
         pending.append(data, start, end - start);
         start = end + 1;
         lastWasCr = false;
         if (data[end] == '\r') {
            if (off + len > start) {
               if (data[start] == '\n') {
                  start++;
               }
            } else {
               lastWasCr = true;
            }
         }
         int lineFlags = carryOver ? 1 : 0;
         if ((flags & FLAG_PARTIAL) != 0) {
            boolean complete = true;
            for (int i = start; i < off + len; i++) {
               if (data[i] == '\n') {
                  complete = false;
                  break;
               }
            }
            if (complete) {
               lineFlags += 4;
            }
         }
         appendLine(pending.toString(), charset, lineFlags);
         atLine = true;
         carryOver = false;
         pending.setLength(0);
      }
      if (atLine && !view.isBusy()) {
         flush();
         if ((flags & FLAG_FLUSH) != 0) {
            view.scrollToEnd();
         }
      }
      pending.append(data, start, off + len - start);
   }

   public void writeString(String text, Charset charset, int flags) {
      if (outputListener != null) {
         outputListener.onMessageWith(text, LogLevel.OUTPUT);
      }
      int off = 0, len = text.length();
      if (lastWasCr && !text.isEmpty() && text.charAt(off) == '\n') {
         off++;
      } else if ((flags & 0x10) != 0
            && !text.isEmpty() && text.charAt(off) == '\n' && pending.isEmpty()) {
         off++;
      }
      if (!text.isEmpty()) {
         lastWasCr = false;
      }
      boolean atLine = false;

      if ((flags & FLAG_FLUSH) != 0) {
         carryOver = true;
      }

      for (;;) {
         int end = text.indexOf('\n', off);
         int cr = text.indexOf('\r', off);
         if (end < 0 || (cr >= 0 && cr < end)) {
            end = cr;
         }
         if (end < 0) {
            break;
         }
         int start = off;
         off = end + 1;
         lastWasCr = false;
         if (text.charAt(end) == '\r') {
            if (len > off) {
               if (text.charAt(off) == '\n') {
                  off++;
               }
            } else {
               lastWasCr = true;
            }
         }
         pending.append(text, start, end);
         int lineFlags = carryOver ? 1 : 0;
         if ((flags & FLAG_PARTIAL) != 0 && text.indexOf('\n', off) == -1) {
            lineFlags += 4;
         }
         appendLine(pending.toString(), charset, lineFlags);
         atLine = true;
         carryOver = false;
         pending.setLength(0);
      }
      if (atLine && !view.isBusy()) {
         flush();
         if ((flags & FLAG_FLUSH) != 0) {
            view.scrollToEnd();
         }
      }
      pending.append(text, off, len);
   }

   public void refreshFromLine() {
      selectFrom(viewStart);
   }

   @Override
   public void clear() {
      viewStart = 0;
      view.clearText();
   }

   @Override
   public void stop() {
      view.stopOutput();
   }

   @Override
   public void dispose() {
      view.close();
      view.release();
   }

   public void applyOptions(EnumSet<Flag> newOpts) {
      view.applyOptions(newOpts);
   }

   public void selectMatches(String regexp) {
      int max = view.getLineCount();
      int mark = -1;
      List<Integer> ranges = new ArrayList<>();
      for (int line = viewStart; line <= max; line++) {
         boolean matched = false;
         if (line < max) {
            String lineText = view.getLine(line);
            try {
               matched = lineText.matches(regexp);
            } catch (StackOverflowError e) {
               // ignore
            }
         }
         if (matched) {
            if (mark == -1) {
               mark = line;
            }
         } else if (mark != -1) {
            if (line - 1 >= mark) {
               ranges.add(mark);
               ranges.add(line - 1);
            }
            mark = -1;
         }
      }
      view.selectRanges(ranges);
   }

   @Override
   public String getTitle() {
      return title;
   }

   @Override
   public ConsoleModel getView() {
      return view;
   }

   @Override
   public void requestFocus() {
      view.requestTextFocus();
   }

   public void flush() {
      view.flushOutput();
   }

   public void setPaused(boolean paused) {
      this.paused = paused;
      pauseAction.setDisabled(!this.paused);
      if (this.paused) {
         view.onPaused();
      }
   }

   public void setScrollLocked(boolean scrollLocked) {
      view.setAutoScroll(!scrollLocked);
   }

   public void startLogging(
         final File logDir,
         final String baseName,
         int role,
         Project project,
         File haltingFile,
         StatusListener outputListener) {
      this.view.startLogging(logDir, baseName, role, project, haltingFile);
      this.outputListener = outputListener;
   }

   public void resetView() {
      view.resetView();
   }

   private void buildUi() {
      setLayout(new BorderLayout());
      ActionListener commandHandler = event -> {
         String command = event.getActionCommand();
         int choice = -1;
         switch (command.hashCode()) {
            case -2108346365:
               if (command.equals(strings[3])) {
                  choice = 7;
               }
               break;
            case -1922091036:
               if (command.equals(strings[47])) {
                  choice = 8;
               }
               break;
            case -1756753350:
               if (command.equals(strings[26])) {
                  choice = 4;
               }
               break;
            case -571704491:
               if (command.equals(strings[32])) {
                  choice = 1;
               }
               break;
            case -483265893:
               if (command.equals(strings[24])) {
                  choice = 5;
               }
               break;
            case -103333863:
               if (command.equals(strings[37])) {
                  choice = 2;
               }
               break;
            case 2195489:
               if (command.equals(strings[35])) {
                  choice = 3;
               }
               break;
            case 987507365:
               if (command.equals(strings[31])) {
                  choice = 6;
               }
               break;
            case 1252230273:
               if (command.equals(strings[22])) {
                  choice = 9;
               }
               break;
            case 1857859153:
               if (command.equals(strings[39])) {
                  choice = 0;
               }
               break;
            default:
               break;
         }
         switch (choice) {
            case 0:
               applyOptions(EnumSet.of(
                           Flag.CSD_TO_SPACE, Flag.STRIP_INDENT));
               break;
            case 1:
               applyOptions(EnumSet.of(Flag.BLACK_TEXT));
               break;
            case 2:
               applyOptions(EnumSet.of(
                     Flag.CSD_TO_SPACE, Flag.STRIP_INDENT, Flag.BLACK_TEXT));
               break;
            case 3:
               view.openFind(false, false);
               break;
            case 4:
               view.toggleSetting(false);
               break;
            case 5:
               view.runCommand();
               break;
            case 6:
               view.setAllSelected(false);
               break;
            case 7:
               view.setAllSelected(true);
               break;
            case 8:
               AppContext.getInstance().openSetup();
               break;
            case 9:
               dispose();
               break;
            default:
               AppContext.getInstance().handleAction(event);
            }
      };
      // Add button bar
      ButtonBar buttonBar = new ButtonBar();
      pauseAction = new KillAction(
            this,
            strings[16],
            ActionKind.KILL,
            PlatformDetector.usesAlternateKeys() ? KeyEvent.VK_K : KeyEvent.VK_Q,
            ComponentUtil.SHORTCUT_MASK,
            strings[23],
            strings[41]);
      pauseAction.setDisabled(!paused);
      JButton button = new ToolButton(pauseAction);
      button.setDefaultCapable(false);
      button.setRequestFocusEnabled(false);
      buttonBar.add(button, 37632);
      ClearAction clearAction = new ClearAction(
            this,
            strings[18],
            ActionKind.CLEAR,
            0,
            0,
            strings[12],
            strings[19]);
      button = new ToolButton(clearAction);
      button.setDefaultCapable(false);
      button.setRequestFocusEnabled(false);
      buttonBar.add(button, 37760);
      CopyAction copyAction = new CopyAction(this,
            strings[7],
            ActionKind.COPY,
            KeyEvent.VK_C, ComponentUtil.SHORTCUT_MASK,
            strings[10],
            strings[14]);
      button = new ToolButton(copyAction);
      button.setDefaultCapable(false);
      button.setRequestFocusEnabled(false);
      buttonBar.add(button, 37761);
      wrapButton = ButtonFactory.createToggleButton(
            item -> view.setOption(item.getValue()),
            false);
      buttonBar.add(wrapButton, 37120);
      ScrollLockAction scrollLockAction = new ScrollLockAction(this, false);
      button = new IconButton(scrollLockAction);
      button.setMargin(new Insets(0, 0, 0, 0));
      buttonBar.add(button, 37248);
      ToggleAction toggleAction = new ToggleAction(this, true);
      button = new IconButton(toggleAction);
      button.setMargin(new Insets(0, 0, 0, 0));
      buttonBar.add(button, 37017);
      buttonBar.finishLayout();
      add(buttonBar, strings[0]);
      // Create text area
      view = new TextEditorPane(new AppFocusHandler(this), title);
      CharsetDetector.attach(view);
      add(view, strings[17]);
      wrapButton.setToolTipText(strings[36] + (view.getOptionValue() + ""));
      CharsetDefaults.getInstance().addListener(new ToolTipUpdater(this));
      // Set up keyboard bindings
      InputMap inputMap = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      ActionMap actionMap = getActionMap();
      for (Action action : view.getActions()) {
         actionMap.put(action.getValue(strings[2]), action);
         inputMap.put((KeyStroke) action.getValue(strings[27]), action.getValue(strings[8]));
      }
      String key;
      key = strings[4];
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, ComponentUtil.SHORTCUT_MASK), key);
      actionMap.put(key, copyAction);
      KeyBindingAction.register(inputMap, KeyEvent.VK_C, ComponentUtil.SHORTCUT_MASK | KeyEvent.SHIFT_DOWN_MASK, actionMap, strings[33], commandHandler);
      KeyBindingAction.register(inputMap, KeyEvent.VK_F3, 0, actionMap, strings[5], commandHandler);
      KeyBindingAction.register(inputMap, KeyEvent.VK_F4, 0, actionMap, strings[42], commandHandler);
      KeyBindingAction.register(inputMap, KeyEvent.VK_F4, KeyEvent.SHIFT_DOWN_MASK, actionMap, strings[44], commandHandler);
      KeyBindingAction.register(inputMap, KeyEvent.VK_F9, 0, actionMap, strings[40], commandHandler);
      KeyBindingAction.register(inputMap, KeyEvent.VK_F9, KeyEvent.SHIFT_DOWN_MASK, actionMap, strings[28], commandHandler);
      key = strings[30];
      inputMap.put(KeyStroke.getKeyStroke(PlatformDetector.usesAlternateKeys() ? KeyEvent.VK_K : KeyEvent.VK_Q, ComponentUtil.SHORTCUT_MASK), key);
      actionMap.put(key, pauseAction);
      KeyBindingAction.register(inputMap, PlatformDetector.usesAlternateKeys() ? KeyEvent.VK_K : KeyEvent.VK_Q, ComponentUtil.SHORTCUT_MASK, actionMap, strings[23], commandHandler);
      KeyBindingAction.register(inputMap, KeyEvent.VK_P, ComponentUtil.SHORTCUT_MASK, actionMap, strings[13], commandHandler);
      // Describe popup menu items
      ActionMenuItem subMenu = new ActionMenuItem(strings[38]);
      if (PlatformDetector.isExtendedMode()) {
         subMenu.addItem(strings[34], commandHandler);
      }
      subMenu.addItem(strings[11], commandHandler);
      BookmarksPopup menu = new BookmarksPopup(new Object[] {"",
            clearAction,
            strings[15],
            null,
            copyAction,
            new ActionMenuItem(65535, strings[45], '\0', null,
                  false, strings[1], commandHandler),
            strings[21], new ActionMenuItem(65535, strings[35],
            '\0', null, false,
            strings[43], commandHandler),
            view.getPopupItem(),
            null, new ActionMenuItem(65535, strings[9],
            '\0', null, false, strings[20], commandHandler),
            subMenu,
            null, new ActionMenuItem(65535, strings[25],
            '\0', null, false, strings[6], commandHandler),
            scrollLockAction, toggleAction,
            null, pauseAction
      }, commandHandler);
      // Add the popup menu
      view.setPopupMenu(menu);
      view.setOwner(this);
      setPaused(false);
   }

   private void trimLines() {
      int currentLines = view.getLineCount();
      int linesToTrim = 0;
      if (currentLines > trimThreshold - 1) {
         linesToTrim = currentLines - (trimThreshold / 2) + 1;
         if (this.viewStart >= 0 && linesToTrim > this.viewStart) {
            linesToTrim = this.viewStart;
         }
      }
      if (currentLines > maxLines - 1) {
         linesToTrim = currentLines - (maxLines / 2) + 1;
      }
      if (linesToTrim > 0) {
         view.removeLines(linesToTrim - 1);
      }
      viewStart -= linesToTrim;
      if (viewStart < 0) {
         viewStart = 0;
      }
   }

   private void appendLine(String line, Charset charset, int flags) {
      trimLines();
      int append = view.getLineCount();
      view.appendText(line, flags, charset);
      boolean carryOver = (flags & 1) != 0;
      if (carryOver) {
         suppressNext = true;
      }
      if (carryOver || !suppressNext) {
         this.viewStart = append;
      }
      if ((flags & 4) != 0) {
         suppressNext = false;
      }
      if (outputListener != null) {
         outputListener.onMessage(line);
      }
   }

   public String getVisibleText() {
      int max = view.getLineCount();
      StringBuilder sb = new StringBuilder();
      for (int line = viewStart; line < max && line < viewStart + 10; ++line) {
         String text = view.getLine(line);
         if (text.length() < MAX_LINE_LENGTH) {
            sb.append(text);
         } else {
            String[] strs = strings;
            sb.append(text, 0, MAX_LINE_LENGTH - strs[29].length());
            sb.append(TRUNCATION_SUFFIX);
         }
         sb.append('\n');
      }
      String text = sb.toString();
      if (text.trim().isEmpty()) {
         text = "";
      }
      return text;
   }
   private static final String[] strings;
   private static StackOverflowError propagate(StackOverflowError e) {
      return e;
   }

   private static char[] prepareChunk(String chunk) {
      char[] chars = chunk.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x23;
      }
      return chars;
   }

   private static String decodeChunk(int key, char[] chars) {
      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 74;
               break;
            case 1:
               mask = 34;
               break;
            case 2:
               mask = 9;
               break;
            case 3:
               mask = 17;
               break;
            case 4:
               mask = 9;
               break;
            case 5:
               mask = 81;
               break;
            default:
               mask = 35;
               break;
         }
         chars[pos] = (char) (chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
