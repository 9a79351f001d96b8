/*
 * Implements a dialog that opens a ZIP, JAR or class archive, lists its entries in a sortable
 * table and extracts all of them or only the selected ones into a directory the user picks.
 * openZip hands a ZipFile to loadZip, and loadZip owns the shared state: it closes the previous
 * archive and temporary file, stores the new file and archive, and enables the extract and close
 * controls only while an archive is loaded. Hiding the dialog calls loadZip with nulls, so closing
 * the window also releases the archive. Both file choosers are created lazily on first use and
 * reused afterwards.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.MalformedInputException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.text.NumberFormat;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;

import solsavo.tool.SolsaVoDialog;

public class ZipBrowserDialog extends SolsaVoDialog {
   /**
    * Shared with other classes in the package; grouping is switched on in the static initializer.
    */
   static final NumberFormat numberFormat;
   static final DateTimeFormatter dateFormatter;
   private static final FileFilter zipFilter;
   private static final FileFilter jarFilter;
   private static final FileFilter classFilter;
   /**
    * Row indexes of this table match indexes into the model's entry array, which the popup
    * supplier and extractEntries rely on.
    */
   final JTable entryTable;
   private final MenuItem closeItem;
   private final BrowseActionHolder extractButton;
   /**
    * The archive file currently shown, or null; showExtractDialog takes its parent as the starting
    * directory.
    */
   private File currentFile;
   ZipFile zipFile;
   /**
    * Removed both as a directory and as a file by loadZip whenever another archive is loaded or
    * the dialog is hidden.
    */
   File tempFile;
   private final JLabel statusLabel;
   /**
    * Set by setStatus to the current time for non-empty text and to 0 for empty text.
    */
   long statusTime;
   private CharsetFileChooser extractChooser;
   private CharsetFileChooser openChooser;
   /**
    * Starts as SORT_ORIGINAL and changes only through setSortOrder.
    */
   EntrySortOrder sortOrder;
   private JComboBox<String> charsetBox;
   private static final String[] stringTable;

   /**
    * Returns null unless the cause is a MalformedInputException, so callers can tell a decoding
    * failure from other illegal arguments. There are three wordings: a named charset other than
    * UTF-8, UTF-8 itself, and no charset. All three share the same prefix and the same trailing
    * sentence.
    */
   static String decodeErrorMessage(IllegalArgumentException exception, Charset charset) {
      String prefix = stringTable[43];
      if (exception.getCause() instanceof MalformedInputException) {
         String message;
         if (charset != null && !charset.equals(StandardCharsets.UTF_8)) {
            String name = charset.name();
            message = prefix + stringTable[45] + name + stringTable[10];
         } else {
            message = charset != null ? prefix + stringTable[31] + charset.name() + stringTable[34] : prefix + stringTable[15];
         }

         return message + stringTable[19];
      } else {
         return null;
      }
   }

   public ZipBrowserDialog(Window owner) {
      super(owner, stringTable[49]);
      this.sortOrder = EntrySortOrder.SORT_ORIGINAL;
      // The model gets a reference to this dialog, so it can read dialog fields such as sortOrder
      // and zipFile.
      this.entryTable = new ZipEntryTable(new ZipEntryTableModel(this, new EntryModelSupport(this)));
      this.entryTable.setShowGrid(false);
      this.entryTable.addMouseMotionListener(new EntryTableMotionListener(this));
      // The supplier walks every model row and keeps the entries whose table rows are selected, so
      // the popup works on the current selection.
      new DirectoryPopupTrigger(this, this.entryTable, () -> {
         ZipEntry[] entries = ((ZipEntryTableModel)this.entryTable.getModel()).getEntries();
         List selected = new ArrayList();

         for (int row = 0; row < entries.length; ++row) {
            if (this.entryTable.isRowSelected(row)) {
               selected.add(entries[row]);
            }
         }

         return selected;
      });
      JScrollPane scrollPane = new EntryScrollPane(this, this.entryTable);
      scrollPane.addMouseListener(new ScrollPaneMouseListener(this));
      this.getContentPane().setLayout(new BorderLayout());
      JPanel panel = new JPanel(false);
      panel.setLayout(new BorderLayout());
      this.getContentPane().add(panel, stringTable[6]);
      panel.add(scrollPane, stringTable[20]);
      SeparatorFactory buttonBar = DialogButtons.createToggleGroup();
      this.extractButton = new BrowseActionHolder(stringTable[14], stringTable[39], FileActionFactory.getIcon(ActionKind.EXTRACT));
      // One listener serves both the buttons and the File menu. An exact command match hides the
      // dialog, which also unloads the archive. Prefix matches open the open or extract chooser.
      ActionListener listener = (event) -> {
         String command = event.getActionCommand();
         if (command.equals(stringTable[30])) {
            this.setVisible(false);
         } else if (command.startsWith(stringTable[5])) {
            this.showOpenDialog();
         } else if (command.startsWith(stringTable[1])) {
            this.showExtractDialog();
         }

      };
      buttonBar.addButtons(new AbstractButton[]{new BrowseActionHolder(stringTable[0], stringTable[36], FileActionFactory.getIcon(ActionKind.OPEN)), this.extractButton}, listener);
      // Extraction and Close stay disabled until loadZip succeeds.
      this.extractButton.setEnabled(false);
      panel.add(buttonBar, stringTable[4]);
      this.statusLabel = new JLabel(" ");
      this.getContentPane().add(this.statusLabel, stringTable[35]);
      JMenuBar menuBar = new JMenuBar();
      this.setJMenuBar(menuBar);
      this.closeItem = new MenuItem(stringTable[22]);
      menuBar.add(new ActionMenuItem(65535, stringTable[50], 'F', null, false, new Object[]{stringTable[51], this.closeItem, null, stringTable[46]}, listener));
      this.closeItem.setEnabled(false);
      ButtonGroup sortGroup = new ButtonGroup();
      // The sort menu is generated from EntrySortOrder. Its action command is parsed back into the
      // enum, and SORT_ORIGINAL is the fallback when parsing fails.
      menuBar.add(new ActionMenuItem(65535, stringTable[7], 'S', null, false, EntrySortOrder.class, this.sortOrder, sortGroup, (event) -> {
         this.setSortOrder(EnumUtil.parse(EntrySortOrder.class, event.getActionCommand(), EntrySortOrder.SORT_ORIGINAL));
      }));
   }

   /**
    * A null charset uses the ZipFile(File) constructor, which decodes entry names as UTF-8. An
    * IOException is reported over the open chooser and returns false without touching the loaded
    * archive. The title shows the file name only when loadZip accepts the archive.
    */
   public boolean openZip(File file, Charset charset, Component component) {
      ZipFile zip;

      try {
         if (charset != null) {
            zip = new ZipFile(file, charset);
         } else {
            zip = new ZipFile(file);
         }
      } catch (IOException e) {
         MessageDialog.showError(this.openChooser, FileOps.describeFailure(e, file, stringTable[17]));
         return false;
      }

      if (this.loadZip(file, zip, component, charset)) {
         String fileName = FileOps.buildFileName(null, file, "", null);
         this.setTitle(stringTable[12] + fileName);
         return true;
      } else {
         this.setTitle(stringTable[32]);
         return false;
      }
   }

   @Override
   public void setVisible(boolean visible) {
      // Sizing happens only on the transition from hidden to shown, so a user resize survives
      // repeated setVisible(true) calls. The dialog is re-centred on its owner every time.
      if (visible) {
         if (!this.isVisible()) {
            this.pack();
            Dimension screenSize = this.getToolkit().getScreenSize();
            // Each dimension grows to at least half the screen. For example, on a 1920x1080 screen
            // a packed size of 600x700 becomes 960x700, and the first column gets a preferred
            // width of 480.
            if (screenSize.width / 2 > this.getWidth() || screenSize.height / 2 > this.getHeight()) {
               int width = Math.max(this.getWidth(), screenSize.width / 2);
               int height = Math.max(this.getHeight(), screenSize.height / 2);
               this.setSize(width, height);
               this.entryTable.getColumn(this.entryTable.getColumnName(0)).setPreferredWidth(width / 2);
            }
         }

         this.setLocationRelativeTo(this.getOwner());
         super.setVisible(visible);
      } else {
         // Passing nulls to loadZip closes the archive and deletes the temporary file before the
         // window is hidden.
         this.loadZip(null, null, null, null);
         super.setVisible(visible);
      }

   }

   /**
    * The first combo item is a default choice. After it come the names from
    * Charset.availableCharsets(), in that map's sorted order.
    */
   private void addCharsetChoices(FormPanel formPanel) {
      String label = stringTable[47];
      formPanel.addLabel(label, 34329);
      this.charsetBox = new PreferredSizeComboBox<>(label);
      formPanel.add(this.charsetBox, 33817);
      this.charsetBox.addItem(stringTable[24]);

      for (String charsetName : Charset.availableCharsets().keySet()) {
         this.charsetBox.addItem(charsetName);
      }

   }

   /**
    * The chooser and its approve listener are built once. Later calls only reset the directory and
    * the preset choice.
    */
   private void showExtractDialog() {
      File directory = this.currentFile.getParentFile();
      if (directory == null) {
         directory = ChooserDefaults.getDefaultDirectory();
      }

      if (this.extractChooser == null) {
         EnumSet chooserOptions = EnumSet.of(ChooserOption.NO_LANGUAGE_FILTERS);
         EnumSet fileOptions = EnumSet.noneOf(FileChooserOption.class);
         String defaultChoice = stringTable[8];
         String choiceLabel = stringTable[23];
         this.extractChooser = new CharsetFileChooser(DialogMode.CHOOSE, this, List.of(stringTable[42], stringTable[48]), defaultChoice, choiceLabel, chooserOptions, fileOptions, directory);
         this.extractChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
         this.extractChooser.setDialogTitle(stringTable[44]);
         this.extractChooser.setApproveButtonText(stringTable[14]);
         this.extractChooser.setApproveButtonMnemonic('E');
         this.extractChooser.setApproveButtonToolTipText(stringTable[2]);
         this.extractChooser.buildDialog();
         this.extractChooser.getDialog().setModal(true);
         this.extractChooser.addActionListener((event) -> {
            if (event.getActionCommand().equals(stringTable[41])) {
               File destination = this.extractChooser.getSelectedFile();
               if (destination == null) {
                  return;
               }

               // A null result from extractEntries leaves the chooser open. A non-null result
               // closes it, shows the result in the status line and notifies the rest of the
               // application that files changed.
               boolean selectedOnly = this.extractChooser.getSelectedChoice().equals(stringTable[18]);
               String result = this.extractEntries(destination, selectedOnly);
               if (result != null) {
                  this.extractChooser.setDialogVisible(false);
                  this.setStatus((CharSequence)result);
                  AppContext.notifyFilesChanged();
               }
            }

         });
      }

      this.extractChooser.setCurrentDirectory(directory);
      // With no selected rows, the default choice is preselected and the choice control is
      // disabled, so the whole archive is extracted.
      String choice = this.entryTable.getSelectedRowCount() == 0 ? stringTable[8] : stringTable[48];
      this.extractChooser.selectChoice(choice);
      this.extractChooser.setChoiceEnabled(this.entryTable.getSelectedRowCount() != 0);
      this.extractChooser.setDialogVisible(true);
   }

   /**
    * Entries are gathered in table row order. With selectedOnly false every entry goes in, and the
    * result of ZipMerger.extract is returned unchanged.
    */
   private String extractEntries(File destination, boolean selectedOnly) {
      ZipEntry[] entries = ((ZipEntryTableModel)this.entryTable.getModel()).getEntries();
      ArrayList toExtract = new ArrayList();

      for(int row = 0; row < entries.length; ++row) {
         if (!selectedOnly || this.entryTable.isRowSelected(row)) {
            toExtract.add(entries[row]);
         }
      }

      return ZipMerger.extract(this.zipFile, destination, toExtract, true, this, false);
   }

   /**
    * The selected file is passed through LinkResolver before it is opened. The chooser closes only
    * when openZip succeeds, so after a failure the user can pick again.
    */
   private void openSelectedFile() {
      File selected = this.openChooser.getSelectedFile();
      if (selected != null) {
         selected = LinkResolver.resolve(selected);
         Charset charset = null;
         String charsetName = ComponentUtil.getSelectedText(this.charsetBox);
         if (!charsetName.equals(stringTable[16])) {
            try {
               charset = Charset.forName(charsetName);
            } catch (IllegalCharsetNameException e) {
               MessageDialog.showError(this.openChooser, stringTable[9] + charsetName + stringTable[37]);
            } catch (UnsupportedCharsetException e) {
               // An unsupported charset name stops the open entirely.
               MessageDialog.showError(this.openChooser, stringTable[3] + charsetName + stringTable[26]);
               return;
            }
         }

         if (this.openZip(selected, charset, this.openChooser)) {
            this.openChooser.setDialogVisible(false);
         }

      }
   }

   /**
    * Empty text resets statusTime to 0. The leading space keeps the label from holding an empty
    * string, matching its initial " " text.
    */
   private void setStatus(CharSequence text) {
      long time = 0L;
      if (!text.isEmpty()) {
         time = System.currentTimeMillis();
      }

      this.statusTime = time;
      this.statusLabel.setText(" " + text);
   }

   private void showOpenDialog() {
      if (this.openChooser == null) {
         EnumSet chooserOptions = EnumSet.of(ChooserOption.NO_LANGUAGE_FILTERS);
         EnumSet fileOptions = EnumSet.noneOf(FileChooserOption.class);
         this.openChooser = new CharsetFileChooser(DialogMode.OPEN, this, null, null, null, chooserOptions, fileOptions, ChooserDefaults.getDefaultDirectory());
         // Three filters are registered and the ZIP filter is selected by default. The charset
         // combo goes into the chooser's accessory panel before buildDialog is called.
         this.openChooser.addChoosableFileFilter(zipFilter);
         this.openChooser.addChoosableFileFilter(classFilter);
         this.openChooser.addChoosableFileFilter(jarFilter);
         this.openChooser.setFileFilter(zipFilter);
         this.addCharsetChoices(this.openChooser.getAccessoryPanel());
         this.openChooser.buildDialog();
         this.openChooser.addActionListener((event) -> {
            String command = event.getActionCommand();
            if (command.equals(stringTable[11])) {
               this.openSelectedFile();
            }

         });
      }

      this.openChooser.setDialogVisible(true);
   }

   /**
    * The field is stored before the model re-sorts. fireTableDataChanged then makes the table
    * redraw every row in the new order.
    */
   private void setSortOrder(EntrySortOrder order) {
      this.sortOrder = order;
      ((ZipEntryTableModel)this.entryTable.getModel()).resort();
      ((AbstractTableModel)this.entryTable.getModel()).fireTableDataChanged();
   }

   /**
    * Passing a null file and archive acts as a close. When the model's load returns false, the
    * file, archive and both controls are reset, so no half-loaded state remains. The previous
    * archive is closed even if the new one then fails to load.
    */
   private boolean loadZip(File file, ZipFile zip, Component component, Charset charset) {
      if (this.zipFile != null) {
         FileOps.closeQuietly(this.zipFile);
      }

      if (this.tempFile != null) {
         FileOps.deleteDirectory(this.tempFile, stringTable[33]);
         FileOps.deleteFile(this.tempFile, stringTable[25]);
         this.tempFile = null;
      }

      this.currentFile = file;
      this.zipFile = zip;
      this.closeItem.setEnabled(this.zipFile != null);
      this.extractButton.setEnabled(this.zipFile != null);
      if (((ZipEntryTableModel)this.entryTable.getModel()).load(this.zipFile, component, charset)) {
         return true;
      } else {
         this.currentFile = null;
         this.zipFile = null;
         this.closeItem.setEnabled(false);
         this.extractButton.setEnabled(false);
         return false;
      }
   }

   static {
      // The string table is packed in two blocks, each decoded with its own key.
      String[] decoded = new String[52];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char segmentLength = 4;
      int position = -1;

      outer:
      while(true) {
         // The first block is decoded with key 58. Once it is exhausted, the loop switches to the
         // second block and key 52.
         int key = 58;
         ++position;
         // The first segment has length 4. After each segment, the character that follows it gives
         // the length of the next one, which is why position advances past it before the next
         // substring.
         String segment = packed.substring(position, position + segmentLength);
         int block = -1;

         while(true) {
            String value = decodeString(key, toCharBuffer(segment));
            switch(block) {
            case 0:
               decoded[count++] = value;
               position += segmentLength;
               if (position >= packedLength) {
                  break outer;
               }

               segmentLength = packed.charAt(position);
               break;
            default:
               decoded[count++] = value;
               position += segmentLength;
               if (position < packedLength) {
                  segmentLength = packed.charAt(position);
                  continue outer;
               }

               // The position and length are reset for the second block. The code after the switch
               // then switches to key 52 and case 0 for the remaining entries.
               packed = "";
               packedLength = "".length();
               segmentLength = 4;
               position = -1;
            }

            key = 52;
            ++position;
            segment = packed.substring(position, position + segmentLength);
            block = 0;
         }
      }

      // The formatters and filters below read from the table, so they must come after it is
      // assigned.
      stringTable = decoded;
      numberFormat = NumberFormat.getNumberInstance();
      numberFormat.setGroupingUsed(true);
      dateFormatter = DateTimeFormatter.ofPattern(stringTable[28]);
      zipFilter = new PatternFileFilter(stringTable[38], stringTable[29]);
      jarFilter = new ExtensionFileFilter(stringTable[21], stringTable[27]);
      classFilter = new ExtensionFileFilter(stringTable[13], stringTable[40]);
   }

   /**
    * Single-character segments are also XORed with 'm' before decodeString handles them.
    */
   private static char[] toCharBuffer(String segment) {
      char[] chars = segment.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 'm';
      }

      return chars;
   }

   /**
    * Each character is XORed with key ^ mask, where mask cycles through seven values by index. For
    * example, with key 58 at index 0 the mask is 33, so the character is XORed with 27. The result
    * is interned.
    */
   private static String decodeString(int key, char[] chars) {
      for(int index = 0; index < chars.length; ++index) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 33;
            break;
         case 1:
            mask = 40;
            break;
         case 2:
            mask = 121;
            break;
         case 3:
            mask = 82;
            break;
         case 4:
            mask = 21;
            break;
         case 5:
            mask = 121;
            break;
         default:
            mask = 109;
         }

         chars[index] ^= key ^ mask;
      }

      return new String(chars).intern();
   }
}
