package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class TextTab {
   public static final int FLAG_1 = 1;
   public static final int FLAG_2 = 2;
   public static final int FLAG_4 = 4;
   public static final int FLAG_8 = 8;
   public static final int FLAG_16 = 16;
   public static final int FLAG_32 = 32;
   public static final int FLAG_64 = 64;
   private static long idCounter;
   private static int untitledCount;
   protected static final Set<TextTab> openDocuments;
   protected static final int PROGRESS_MAX = 100;
   protected static AppContext sharedContext;
   protected static Map<File,TextTab> documentsByPath;
   private final long instanceId;
   protected final boolean isSubviewer;
   protected String title;
   protected File file;
   protected File fileKey;
   protected boolean modified;
   protected String content;
   protected JPanel panel;
   protected OuterViewer editor;
   protected String displayName;
   protected BaseFileChooser importDialog;
   protected BaseFileChooser openDialog;
   protected BaseFileChooser saveDialog;
   protected ActionButton primaryToggle;
   protected ActionButton secondaryToggle;
   protected MaskedCheckBoxMenuItem lockCheckBox;
   protected JLabel statusLabel;
   protected JLabel errorLabel;
   protected JLabel detailLabel;
   private EntryListDialog2 titleDialogHelper;
   protected ActionButton alwaysOnTopButton;
   protected List<Component> toolbarItems;
   protected JToolBar toolBar;
   protected MaskedCheckBoxMenuItem alwaysOnTopItem;
   protected SeparatorFactory mainMenu;
   protected MaskedCheckBoxMenuItem optionCheckBox;
   protected ActionListener actionHandler;
   protected int viewMode;
   private static boolean detailCheck;
   private static final String[] strings;

   // Decodes the packed string tables, then sets up the shared static state.
   static {
      String[] decoded = new String[88];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\r';
      int index = -1;
      outer:
      while (true) {
         int key = 110;
         ++index;
         String chunk = packed.substring(index, index + chunkLength);
         int stage = -1;
         while (true) {
            String plain = decode(key, unmask(chunk));
            switch (stage) {
               case 0:
                  decoded[count++] = plain;
                  if ((index += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(index);
                     break;
                  }
                  break outer;
               default:
                  decoded[count++] = plain;
                  if ((index += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(index);
                     continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0005';
                  index = -1;
                  break;
            }

            key = 3;
            ++index;
            chunk = packed.substring(index, index + chunkLength);
            stage = 0;
         }
      }

      strings = decoded;
      untitledCount = 1;
      openDocuments = new HashSet<>();
      sharedContext = AppContext.getInstance();
      documentsByPath = new HashMap<>();
   }

   public TextTab(boolean subviewer, int flagBit) {
      this.instanceId = nextId();
      this.actionHandler = (event) -> {
         this.handleAction(event);
      };
      this.isSubviewer = subviewer;
      this.viewMode = flagBit;
   }

   private static long nextId() {
      return idCounter++;
   }

   public static boolean isFileOpen(File file) {
      return documentsByPath.containsKey(FileOps.canonicalFile(file));
   }

   public static JFrame findFocusedFrame() {
      synchronized (openDocuments) {
         for (TextTab doc : openDocuments) {
            if (doc.isSubviewer) {
               continue;
            }

            JFrame win = doc.getWindow();
            if (win != null && win.isFocused()) {
               return win;
            }
         }

         return null;
      }
   }

   protected void setModified(boolean set) {
      if (set != this.modified) {
         this.modified = set;
         this.refresh();
      }
   }

   public static String findLatestText() {
      String result = null;
      long latest = -1L;
      synchronized (openDocuments) {
         for (TextTab doc : openDocuments) {
            if (doc.isSubviewer || doc.instanceId <= latest) {
               continue;
            }

            latest = doc.instanceId;
            result = doc.content;
         }
      }

      return result;
   }

   public static boolean checkAllSaved(boolean onlyModified, Component dialogParent) {
      return checkAllSavedQuiet(onlyModified, dialogParent, false);
   }

   public static boolean checkAllSavedQuiet(boolean onlyModified, Component dialogParent, boolean quiet) {
      boolean check = true;
      boolean missing = false;
      synchronized (openDocuments) {
         for (TextTab doc : openDocuments) {
            if (quiet && doc.isEmpty() || doc.isSubviewer || onlyModified && !doc.modified) {
               continue;
            }

            if (doc.file == null) {
               check = false;
               missing = true;
            } else if (!doc.saveFile()) {
               check = false;
            }
         }
      }

      if (missing) {
         MessageDialog.showError(dialogParent, strings[48]);
      }

      return check;
   }

   protected String buildXml(Component dialogParent) {
      Document doc;
      try {
         doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      } catch (ParserConfigurationException e) {
         return null;
      }

      Element rootElement = this.editor.createElement(doc);
      XmlUtil.appendDimension(doc, rootElement, strings[20], this.getWindowSize());
      XmlUtil.appendDimension(doc, rootElement, strings[4], this.getSavedSize());
      Dimension prefSize = this.getPreferredSize();
      if (prefSize != null) {
         XmlUtil.appendDimension(doc, rootElement, strings[21], prefSize);
      }

      XmlUtil.appendNonNullStringElement(doc, rootElement, strings[38], this.content);
      doc.appendChild(rootElement);
      XmlUtil.stripNamespaceAttributes(doc);
      String[] xmlErrorBuf = new String[1];
      String xml = XmlUtil.toXmlString(doc, 2, true, xmlErrorBuf);
      if (xml == null && xmlErrorBuf[0] != null) {
         MessageDialog.showError(dialogParent, strings[42] + xmlErrorBuf[0]);
      }

      return xml;
   }

   protected boolean saveFile() {
      String xml = this.buildXml(this.panel);
      if (xml == null) {
         return false;
      } else {
         boolean existing = this.file.exists();
         EnumSet<FileWriteOption> saveOptions = EnumSet.of(FileWriteOption.CHECK);
         if (detailCheck) {
            saveOptions.add(FileWriteOption.DETAIL_CHECK);
         }

         String error = FileOps.writeText(this.file, StandardCharsets.UTF_8, saveOptions, xml);
         if (error != null) {
            MessageDialog.showError(this.panel, strings[19] + error);
            return false;
         } else {
            this.setModified(false);
            if (!existing) {
               FileRemover.notifyChanged(this.file);
            }

            return true;
         }
      }
   }

   protected void showOpenDialog() {
      JFrame parent = this.getFrame();
      if (this.openDialog != null && this.openDialog.getDialog().getOwner() != parent) {
         this.openDialog.getDialog().dispose();
         this.openDialog = null;
      }

      File[] dialogDefaults = this.getDialogFiles();
      if (this.openDialog == null) {
         this.openDialog = this.createOpenDialog(parent, dialogDefaults[0]);
         this.openDialog.addChoosableFileFilter(ExtensionChecker.defaultFilter());
         this.openDialog.initialize();
         this.openDialog.setFileFilter(ExtensionChecker.defaultFilter());
         this.openDialog.addActionListener((event) -> {
            if (event.getActionCommand().equals(strings[35])) {
               File selected = this.openDialog.getSelectedFile();
               if (selected != null) {
                  TextTab existingDoc = documentsByPath.get(FileOps.canonicalFile(selected));
                  if (existingDoc == null || existingDoc == this) {
                     if (this.checkWritable(this.openDialog, selected)) {
                        if (this.validateSelection(selected, this.openDialog)) {
                           if (!selected.exists() || FileOps.sameCanonicalFile(selected, this.file) || MessageDialog.confirmFileReplace(this.openDialog, selected)) {
                              String xml = this.buildXml(this.openDialog);
                              if (xml != null) {
                                 EnumSet saveOptions = EnumSet.of(FileWriteOption.CHECK);
                                 if (detailCheck) {
                                    saveOptions.add(FileWriteOption.DETAIL_CHECK);
                                 }

                                 String error = FileOps.writeText(selected, StandardCharsets.UTF_8, saveOptions, xml);
                                 if (error == null) {
                                    this.openDialog.setDialogVisible(false);
                                    this.setFile(selected);
                                    this.setModified(false);
                                    FileRemover.notifyChanged(selected);
                                 } else {
                                    MessageDialog.showError(this.openDialog, strings[83] + error);
                                 }

                              }
                           }
                        }
                     }
                  } else {
                     MessageDialog.showError(this.openDialog, strings[12] + selected.getAbsolutePath() + strings[73]);
                  }
               }
            }
         });
      }

      if (dialogDefaults[0] != null) {
         this.openDialog.setCurrentDirectory(dialogDefaults[0]);
      }

      if (dialogDefaults[1] != null) {
         this.openDialog.setSelectedFile(dialogDefaults[1]);
      }

      this.openDialog.setDialogVisible(true);
   }

   protected void showSaveDialog() {
      JFrame parent = this.getFrame();
      if (this.saveDialog != null && this.saveDialog.getDialog().getOwner() != parent) {
         this.saveDialog.getDialog().dispose();
         this.saveDialog = null;
      }

      if (this.saveDialog == null) {
         File defaultDir = this.getDialogDirectory(true);
         this.saveDialog = this.createSaveDialog(parent, defaultDir);
         this.saveDialog.addChoosableFileFilter(ExtensionChecker.defaultFilter());
         this.saveDialog.initialize();
         this.saveDialog.setFileFilter(ExtensionChecker.defaultFilter());
         this.saveDialog.setCurrentDirectory(defaultDir);
         this.saveDialog.addActionListener((event) -> {
            if (event.getActionCommand().equals(strings[35])) {
               File selected = this.saveDialog.getSelectedFile();
               if (selected != null) {
                  TextTab existingDoc = documentsByPath.get(FileOps.canonicalFile(selected));
                  if (existingDoc == null || existingDoc == this) {
                     if (this.checkWritable(this.saveDialog, selected)) {
                        if (selected.exists() && !MessageDialog.confirmFileReplace(this.saveDialog, selected)) {
                           return;
                        }

                        String xml = this.buildXml(this.saveDialog);
                        if (xml != null) {
                           EnumSet saveOptions = EnumSet.of(FileWriteOption.CHECK);
                           if (detailCheck) {
                              saveOptions.add(FileWriteOption.DETAIL_CHECK);
                           }

                           String error = FileOps.writeText(selected, StandardCharsets.UTF_8, saveOptions, xml);
                           if (error == null) {
                              this.saveDialog.setDialogVisible(false);
                              FileRemover.notifyChanged(selected);
                              return;
                           }

                           MessageDialog.showError(this.saveDialog, strings[85] + error);
                           return;
                        }
                     }
                  } else {
                     MessageDialog.showError(this.saveDialog, strings[12] + selected.getAbsolutePath() + strings[11]);
                  }
               }
            }
         });
      }

      this.saveDialog.setDialogTitle(strings[1] + this.title + strings[27]);
      this.saveDialog.setDialogVisible(true);
   }

   protected void setFile(File candidate) {
      if (candidate == null && this.isSubviewer) {
         this.refresh();
         return;
      }

      File oldKey = this.fileKey;
      String newTitle;
      if (oldKey != null) {
         documentsByPath.remove(oldKey);
      }

      if (candidate == null) {
         this.file = null;
         this.fileKey = null;
         newTitle = strings[50] + untitledCount + "";
         ++untitledCount;
      } else {
         newTitle = candidate.getAbsolutePath();
         this.file = candidate;
         this.fileKey = FileOps.canonicalFile(this.file);
      }

      this.title = newTitle;
      if (this.file != null) {
         documentsByPath.put(this.fileKey, this);
      }

      this.refresh();
      this.updateTitle();
   }

   public static boolean canCloseAll() {
      return canCloseAllIgnoring(false);
   }

   public static boolean canCloseAllIgnoring(boolean ignoreEmpty) {
      synchronized (openDocuments) {
         for (TextTab doc : openDocuments) {
            if (!ignoreEmpty || !doc.isEmpty()) {
               if (!doc.isClosable()) {
                  return false;
               }
            }
         }

         return true;
      }
   }

   public static boolean hasOpenDocuments() {
      boolean result;
      synchronized (openDocuments) {
         result = !openDocuments.isEmpty();
      }

      return result;
   }

   public boolean isClosable() {
      return this.isSubviewer || !this.modified;
   }

   private void showTitleDialog() {
      if (this.titleDialogHelper == null) {
         this.titleDialogHelper = new EntryListDialog2(this.getFrame(), new TextBinding(this));
      }

      String what = this.title;
      if (this.file != null) {
         what = ExtensionChecker.titleFor(this.file.getName());
         if (what == null) {
            what = this.file.getName();
         }
      }

      this.titleDialogHelper.showDialog(this.panel, what);
   }

   private void setViewState(boolean isPrev) {
      this.editor.setEditable(!isPrev);
      this.primaryToggle.setSelected(isPrev);
      this.secondaryToggle.setSelected(isPrev);
      if (this.lockCheckBox != null) {
         this.lockCheckBox.setSelected(isPrev);
      }

   }

   protected void showMessages(String error, String detail, boolean hasDetail) {
      if (error == null) {
         this.statusLabel.setVisible(false);
      } else {
         this.statusLabel.setText(error);
         this.statusLabel.setVisible(true);
      }

      if (detail == null) {
         this.errorLabel.setVisible(false);
         this.detailLabel.setVisible(false);
      } else {
         this.errorLabel.setText(detail);
         this.errorLabel.setVisible(true);
         this.detailLabel.setVisible(hasDetail);
      }

      this.errorLabel.getParent().validate();
   }

   public boolean confirmDiscard(boolean allowSave) {
      if (!this.isSubviewer && this.modified) {
         DiscardChoice choice;
         if (this.file != null && allowSave) {
            choice = MessageDialog.askSaveDiscard(this.getFrame(), strings[2], strings[82]);
         } else {
            choice = MessageDialog.confirm(this.getFrame(), strings[23]) ? DiscardChoice.DISCARD : DiscardChoice.CANCEL;
         }

         if (choice == DiscardChoice.SAVE) {
            return this.saveFile();
         } else {
            return choice == DiscardChoice.DISCARD;
         }
      } else {
         return true;
      }
   }

   protected void disposeDialogs() {
      if (this.importDialog != null) {
         this.importDialog.getDialog().dispose();
         this.importDialog = null;
      }

      if (this.openDialog != null) {
         this.openDialog.getDialog().dispose();
         this.openDialog = null;
      }

      if (this.saveDialog != null) {
         this.saveDialog.getDialog().dispose();
         this.saveDialog = null;
      }

      this.editor.refreshLayout();
   }

   protected void onDispose() {
   }

   public File getFile() {
      return this.file;
   }

   private File getDialogDirectory(boolean defaultIfNoFile) {
      if (this.file != null) {
         File parent = this.file.getParentFile();
         if (parent != null) {
            return parent;
         }
      }

      return this.getDefaultDirectory(defaultIfNoFile);
   }

   public static Node loadDocument(File source, Component dialogParent) {
      String[] errorBuf = new String[1];
      Node loaded = XmlUtil.parseFile(source, errorBuf);
      if (loaded == null) {
         MessageDialog.showError(dialogParent, strings[57] + source.getAbsolutePath() + strings[29] + errorBuf[0]);
         return null;
      }

      return loaded;
   }

   public boolean applyDocument(Node doc, File source, Component dialogParent) {
      String srcPath = source.getAbsolutePath();
      TextTab alreadyOpen = documentsByPath.get(FileOps.canonicalFile(source));
      File targetFile = source;
      if (alreadyOpen != null) {
         String desc;
         if (alreadyOpen.title.equals(srcPath)) {
            desc = "";
         } else {
            desc = strings[87] + alreadyOpen.title + strings[25];
         }

         if (MessageDialog.askYesNo(dialogParent, strings[41] + srcPath + strings[33] + desc + strings[68], strings[81])) {
            alreadyOpen.updateView();
            return false;
         }

         targetFile = null;
      }

      if (!this.confirmDiscard(false)) {
         return false;
      } else {
         try {
            this.editor.applyNode(doc, 100);
            Element docEl = XmlUtil.getRootElement((Document)doc, strings[70]);
            Dimension minSize = this.getMinimumSize2();
            Dimension minSelectSize = null;
            Element minElem = XmlUtil.getChildElement(docEl, strings[77], false);
            if (minElem != null) {
               int minW = XmlUtil.getInteger(minElem, "");
               int minH = XmlUtil.getInteger(minElem, "");
               minSelectSize = new Dimension(Math.max(minW, minSize.width), Math.max(minH, minSize.height));
            }

            Dimension winSize = null;
            Element winElem = XmlUtil.getChildElement(docEl, strings[39], false);
            if (winElem != null) {
               int wW = XmlUtil.getInteger(winElem, "");
               int wH = XmlUtil.getInteger(winElem, "");
               Dimension available = this.getFrame().getGraphicsConfiguration().getBounds().getSize();
               wW = Math.min(wW, available.width);
               wW = Math.max(wW, minSize.width);
               wH = Math.min(wH, available.height);
               wH = Math.max(wH, minSize.height);
               winSize = new Dimension(wW, wH);
            }

            Dimension readSize = XmlUtil.getDimension(docEl, strings[75], false);
            if (readSize != null) {
               Dimension screen = this.getScreenBounds().getSize();
               readSize.width = Math.min(readSize.width, screen.width);
               readSize.width = Math.max(readSize.width, minSize.width);
               readSize.height = Math.min(readSize.height, screen.height);
               readSize.height = Math.max(readSize.height, minSize.height);
            }

            this.applyDimensions(winSize, minSelectSize, readSize);
            this.content = XmlUtil.getString(docEl, strings[53], false, null);
         } catch (XmlParseException e) {
            String formatted = ErrorMessages.format(e);
            MessageDialog.showError(dialogParent, strings[31] + srcPath + strings[67] + formatted);
            return false;
         }

         this.setFile(targetFile);
         this.setModified(false);
         return true;
      }
   }

   protected JComponent createToolBar(ActionListener commands) {
      this.errorLabel = new BlendedForegroundLabel(" ", AppColor.BLUE, AppColor.GREEN, ThemeColors.getInstance());
      this.errorLabel.setBorder(null);
      this.errorLabel.setVisible(false);
      this.detailLabel = new BlendedForegroundLabel(strings[18], AppColor.BLUE, AppColor.GREEN, ThemeColors.getInstance());
      this.detailLabel.setBorder(null);
      this.detailLabel.setVisible(false);
      this.toolBar = new TabToolBar(this);
      this.toolBar.setMargin(new Insets(0, 0, 0, 0));
      this.initToolBar();
      this.alwaysOnTopButton = DialogButtons.createAlwaysOnTopButton(this.errorLabel);
      this.syncAlwaysOnTop();
      this.alwaysOnTopButton.addActionListener(commands);
      this.statusLabel = new PlainLabel(" ");
      this.statusLabel.setBorder(null);
      this.statusLabel.setVisible(false);
      this.toolBar.add(this.alwaysOnTopButton);
      this.primaryToggle = new ActionButton(KeyStrokeSpec.create(KeyCommand.HIDE_SUBVIEWER, 10), KeyStrokeSpec.create(KeyCommand.SHOW_SUBVIEWER, 10), strings[65], strings[64], this.errorLabel);
      this.primaryToggle.setActionCommand(strings[37]);
      this.primaryToggle.addActionListener(commands);
      this.toolBar.add(this.primaryToggle);
      this.secondaryToggle = new ActionButton(KeyStrokeSpec.create(KeyCommand.HIDE_SUBVIEWER, 10), KeyStrokeSpec.create(KeyCommand.SHOW_SUBVIEWER, 10), strings[59], strings[76], this.errorLabel);
      this.secondaryToggle.setToolTipText("");
      this.secondaryToggle.setActionCommand(strings[30]);
      this.secondaryToggle.addActionListener(commands);
      this.toolbarItems = new ArrayList<>();
      this.toolbarItems.add(this.secondaryToggle);
      this.toolBar.add(new JLabel(" "));
      this.toolBar.add(this.errorLabel);
      this.toolBar.add(new JLabel(" "));
      this.toolBar.add(this.detailLabel);
      this.toolBar.add(new JLabel(" "));
      this.toolBar.add(this.statusLabel);
      return this.toolBar;
   }

   // Keeps the pin button and menu item in step with the frame's always-on-top state.
   protected void syncAlwaysOnTop() {
      boolean alwaysOnTop = this.getFrame().isAlwaysOnTop();
      if (this.alwaysOnTopButton != null && this.alwaysOnTopButton.isSelected() != alwaysOnTop) {
         this.alwaysOnTopButton.setSelected(alwaysOnTop);
      }

      if (this.alwaysOnTopItem != null && this.alwaysOnTopItem.isSelected() != alwaysOnTop) {
         this.alwaysOnTopItem.setSelected(alwaysOnTop);
      }
   }

   private void showImportDialog() {
      JFrame parent = this.getFrame();
      if (this.importDialog != null && this.importDialog.getDialog().getOwner() != parent) {
         this.importDialog.getDialog().dispose();
         this.importDialog = null;
      }

      if (this.importDialog == null) {
         File defaultDir = this.getDefaultDirectory(false);
         this.importDialog = this.createImportDialog(parent, defaultDir);
         this.importDialog.addChoosableFileFilter(ExtensionChecker.defaultFilter());
         this.importDialog.initialize();
         this.importDialog.setFileFilter(ExtensionChecker.defaultFilter());
         this.importDialog.setCurrentDirectory(defaultDir);
         this.importDialog.addActionListener((event) -> {
            if (event.getActionCommand().equals(strings[32])) {
               File selected = this.importDialog.getSelectedFile();
               if (selected == null) {
                  return;
               }

               Node loaded = loadDocument(selected, this.importDialog);
               if (loaded != null && this.applyDocument(loaded, selected, this.importDialog)) {
                  this.importDialog.setDialogVisible(false);
               }
            }
         });
      }

      this.importDialog.setDialogVisible(true);
   }

   public void applyDefaultSize() {
      Dimension screen = this.getScreenBounds().getSize();
      int width = this.isSubviewer ? screen.width / 3 : screen.width / 2;
      int height = screen.height / 2;
      Dimension minimumSize = this.getFrame().getMinimumSize();
      this.applySize(Math.max(width, minimumSize.width), Math.max(height, minimumSize.height));
   }

   protected void buildUi(ViewerController model, Container container) {
      this.editor = new OuterViewer(model, false, true, this.isSubviewer, this.getLayoutMode(), this.viewMode);
      container.setLayout(new BorderLayout());
      this.panel = new JPanel();
      this.panel.setLayout(new BorderLayout());
      this.panel.add(this.editor, strings[69]);
      container.add(this.panel, strings[52]);
      this.createToolBar(this.actionHandler);
      container.add(this.toolBar, strings[62]);
      this.toolBar.updateUI();
   }

   protected ActionMenuItem createOptionsMenu() {
      MaskedCheckBoxMenuItem primaryItem = new MaskedCheckBoxMenuItem(strings[34], this.editor.isPrimaryOption());
      MaskedCheckBoxMenuItem secondaryItem = new MaskedCheckBoxMenuItem(strings[26], this.editor.isSecondaryOption());
      return new ActionMenuItem(65535, strings[22], '\0', null, false, new Object[]{primaryItem, secondaryItem, strings[45]}, this.actionHandler);
   }

   protected ActionMenuItem createActionsMenu() {
      return new ActionMenuItem(65535, strings[71], '\0', null, false, new Object[]{new ActionMenuItem(strings[49]), new ActionMenuItem(strings[72])}, this.actionHandler);
   }

   protected void initMenuItems() {
      this.lockCheckBox = new MaskedCheckBoxMenuItem(strings[80], false);
      if (!this.isSubviewer) {
         this.optionCheckBox = new MaskedCheckBoxMenuItem(strings[58], this.editor.isExtraOption());
      }
   }

   protected static Object[] createMiscMenuItems() {
      Object[] items = new Object[4];
      items[0] = new ActionMenuItem(65535, strings[66]);
      items[1] = new ActionMenuItem(65535, strings[24]);
      items[2] = new ActionMenuItem(65535, strings[74]);
      items[3] = new ActionMenuItem(65535, strings[60]);
      return items;
   }

   protected static Object[] createFileMenuItems() {
      Object[] items = new Object[9];
      items[0] = new ActionMenuItem(65535, strings[84], strings[43]);
      items[1] = new ActionMenuItem(65535, strings[55]);
      items[2] = new ActionMenuItem(65535, strings[8], 'p', null, 0, 0, null);
      items[3] = new ActionMenuItem(65535, strings[78], 'l', null, KeyEvent.VK_W, ComponentUtil.menuShortcutMask, null);
      items[4] = null;
      items[5] = new ActionMenuItem(65535, strings[17], '\0', null, KeyEvent.VK_S, ComponentUtil.menuShortcutMask, null);
      items[6] = new ActionMenuItem(strings[36]);
      items[7] = new ActionMenuItem(65535, strings[6], '\0', null, KeyEvent.VK_S, ComponentUtil.menuShortcutMask | InputEvent.SHIFT_DOWN_MASK, null);
      items[8] = new ActionMenuItem(65535, strings[15]);
      return items;
   }

   protected static AbstractButton[] createToolBarButtons() {
      AbstractButton[] buttons = new AbstractButton[2];
      buttons[0] = new ToolButton(strings[16], strings[10], FileActionFactory.largeIcon(ActionKind.OPEN), 0);
      buttons[1] = new ToolButton(strings[44], strings[56], FileActionFactory.largeIcon(ActionKind.SAVE), 0);
      return buttons;
   }

   protected boolean handleAction(ActionEvent event) {
      String command = event.getActionCommand();
      boolean selected = event.getSource() instanceof AbstractButton && ((AbstractButton)event.getSource()).isSelected();
      if (command.equals(strings[54])) {
         if (this.editor.isPrimaryOption() == selected) {
            return true;
         }

         this.setModified(true);
         this.editor.setPrimaryOption(selected);
      } else if (command.equals(strings[46])) {
         if (this.editor.isSecondaryOption() == selected) {
            return true;
         }

         this.setModified(true);
         this.editor.setSecondaryOption(selected);
         this.editor.repaint();
      } else if (command.equals(strings[0])) {
         ValueChooser.show(this.getFrame(), this.editor.getStyle(), strings[7], 100, (style) -> {
            if (this.editor.getStyle().equals(style)) {
               return;
            }

            this.setModified(true);
            this.editor.setStyle(style);
            this.editor.repaint();
         });
      } else if (command.equals(strings[5])) {
         this.editor.setExpanded(true);
      } else if (command.equals(strings[9])) {
         this.editor.setExpanded(false);
      } else if (command.equals(strings[30]) || command.equals(strings[13])) {
         this.setViewState(selected);
      } else if (command.equals(strings[14])) {
         this.editor.setAutoMode(selected);
      } else if (command.equals(strings[79])) {
         this.editor.moveNext();
      } else if (command.equals(strings[63])) {
         this.editor.movePrevious();
      } else if (command.equals(strings[40])) {
         this.editor.resetView();
      } else if (command.equals(strings[61])) {
         this.showTitleDialog();
      } else if (command.equals(strings[86])) {
         if (this.confirmDiscard(false)) {
            this.editor.clear();
         }
      } else if (command.equals(strings[8])) {
         this.showImportDialog();
      } else if (command.equals(strings[28])) {
         this.runCommand(true);
      } else if (command.equals(strings[17])) {
         if (this.file == null) {
            this.showOpenDialog();
         } else {
            this.saveFile();
         }
      } else if (command.equals(strings[47])) {
         this.showOpenDialog();
      } else if (command.equals(strings[3])) {
         this.showSaveDialog();
      } else if (command.equals(strings[51])) {
         checkAllSaved(false, this.getFrame());
      } else {
         return false;
      }

      return true;
   }

   public OuterViewer getEditor() {
      return this.editor;
   }

   protected abstract JFrame getFrame();

   protected abstract JFrame getWindow();

   public abstract void setState(boolean state);

   protected abstract void updateView();

   public abstract void refresh();

   protected abstract Dimension getWindowSize();

   protected abstract Dimension getMinimumSize2();

   protected abstract Dimension getSavedSize();

   protected abstract Dimension getPreferredSize();

   protected abstract BaseFileChooser createImportDialog(JFrame parent, File directory);

   protected abstract BaseFileChooser createOpenDialog(JFrame parent, File directory);

   protected abstract BaseFileChooser createSaveDialog(JFrame parent, File directory);

   protected abstract boolean checkWritable(Component dialogParent, File target);

   protected abstract File[] getDialogFiles();

   protected abstract boolean validateSelection(File target, Component dialogParent);

   protected abstract void updateTitle();

   protected abstract String getDefaultTitle();

   protected abstract File getDefaultDirectory(boolean defaultIfNoFile);

   protected abstract Rectangle getScreenBounds();

   protected abstract void applySize(int width, int height);

   protected abstract void applyDimensions(Dimension windowSize, Dimension minimumSize, Dimension readSize);

   protected abstract void initToolBar();

   protected abstract EditorCallbacks getLayoutMode();

   protected abstract void runCommand(boolean enable);

   protected abstract boolean isEmpty();

   public static void setDetailCheck(boolean enabled) {
      detailCheck = enabled;
   }

   private static char[] unmask(String packed) {
      char[] chars = packed.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x7f;
      }

      return chars;
   }

   private static String decode(int key, char[] chars) {
      for (int index = 0; index < chars.length; index++) {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 26;
               break;
            case 1:
               mask = 14;
               break;
            case 2:
               mask = 110;
               break;
            case 3:
               mask = 97;
               break;
            case 4:
               mask = 88;
               break;
            case 5:
               mask = 117;
               break;
            default:
               mask = 127;
               break;
         }

         chars[index] = (char)(chars[index] ^ (key ^ mask));
      }

      return new String(chars).intern();
   }
}
