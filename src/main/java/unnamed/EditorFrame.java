/*
 * Manages a document editor window built on TextTab, whose view, sizing and window work is handed
 * to a CanvasPanel or ViewerPanel held in viewPanel. openWindow and createWindow load a file, work
 * out a numeric file type, construct a frame and apply the document to it; the constructors build
 * the panel, UI, menus and toolbar in a fixed order before registering the frame in the shared
 * openDocuments list. Every frame shares one static status bar, which updateStatusBar creates on
 * first use and fills from the frame whose panel is active. onDispose gives back the menus,
 * actions and panels taken from the main window and removes the frame from the shared registries.
 * All user-visible text comes from stringTable, which the static initializer builds once.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class EditorFrame extends TextTab {

   /**
    * Shared by every EditorFrame: updateStatusBar creates it lazily through initStatusBar, and
    * onDispose unregisters it.
    */
   static FormPanel toolbarLayout;
   /**
    * Static labels that mirror the status, error and detail labels of whichever frame last called
    * updateStatusBar.
    */
   private static JLabel leftLabel, middleLabel, rightLabel;

   /**
    * A CanvasPanel from the first constructor or a ViewerPanel from the second; most size,
    * location and visibility calls are passed straight to it.
    */
   CanvasPanel viewPanel;

   /**
    * While true, refresh returns at once, so the frame title and window-list entry stay as they
    * are.
    */
   boolean titleLocked;
   /**
    * Short name set by refresh: the base file name plus the modified marker, or the override name
    * for a subviewer.
    */
   String title2;

   ActionButton viewerButton;
   private ActionMenuItem pluginMenu;
   /**
    * Taken from the main window in buildWidgets and given back in onDispose; they stay null for a
    * subviewer, which never builds widgets.
    */
   private List<Action> toolbarActions, secondaryActions;
   /**
    * Filled by mainMenu.addActions in buildWidgets; setToolsVisible shows or hides each entry
    * together with the separator.
    */
   private final Collection<JComponent> toggleComponents = new ArrayList<>();
   private ActionMenuItem historyMenu, bookmarksMenu;
   private JToolBar.Separator separator;
   private JPanel toolbarPanel;
   /**
    * Index in pluginMenu where bookmark items begin; nextId takes it after the two fixed items and
    * before the final one, so bookmarks always sit in between.
    */
   private int pluginMenuStart;
   /**
    * sourceRoots comes from openWindow and defaultSourceRoots from refreshAllWindows;
    * getDialogFiles picks one into activeSourceRoots, which validateSelection then reads, so
    * getDialogFiles must run first.
    */
   private List<SourceFileFilter> sourceRoots, defaultSourceRoots, activeSourceRoots;
   private BrowseActionHolder browseAction;

   /**
    * Project file whose note files give the default title; getDefaultTitle checks it before
    * fallbackFile.
    */
   File notesFile;
   File fallbackFile;

   /**
    * Both listeners pass the action command and the panel context to AppWindow.runCommand and
    * differ only in the final flag: this one passes true and serves the fixed items of pluginMenu.
    */
   private final ActionListener runListener = event ->
      AppWindow.runCommand(event.getActionCommand(), viewPanel.getContext(), true);

   /**
    * Passes false as the final flag; attached to every bookmark item inserted by updatePluginMenu.
    */
   private final ActionListener runNewListener = event ->
      AppWindow.runCommand(event.getActionCommand(), viewPanel.getContext(), false);

   /**
    * Kept in a field so the same instance added to the bookmark manager in nextId can be removed
    * in onDispose; a fresh method reference there would be a different object.
    */
   private final MenuUpdateListener menuUpdateHandler = this::updatePluginMenu;

   /**
    * When set, refresh builds a subviewer's title, key and display name from this name instead of
    * the fixed strings.
    */
   String fileNameOverride;

   private final TitleSource titleSource = new ViewerActionHandler(this);

   /**
    * Builds a canvas frame from saved settings: a non-null key or bounds is restored, otherwise
    * default size and location are used. Steps run in order: panel, UI, document helper, menus,
    * widgets, toolbar, content, then sizing, state, registration, layout validation and
    * setFile(null).
    */
   public EditorFrame(ViewerController selection, int mode, int ch, String key, String bounds,
         int state, int save, int load, int fileType) {

      super(false, fileType);

      viewPanel = new CanvasPanel(this, key, bounds, mode, SizeClass.CANVAS, 1, load, save);

      buildUi(selection, viewPanel.getContext());
      editor.handler = new DocumentHelperImpl(this);
      // Menus are built before buildWidgets and initToolBar, and nextId reads viewPanel's file
      // menu item, so the panel must already exist.
      viewPanel.setMenus(nextId());
      buildWidgets();
      viewPanel.initToolBar();
      viewPanel.initContent();

      // Defaults apply only when both key and bounds are null; if either is given, restoreSettings
      // gets both and applySettings uses what it restored.
      if (key == null && bounds == null) {
         viewPanel.applyDefaultSize();
         viewPanel.applyDefaultLocation();
      } else {
         viewPanel.restoreSettings(key, bounds);
         viewPanel.applySettings();
      }

      // A state of 0 leaves the panel in its initial state.
      if (state != 0) {
         viewPanel.setState(state);
      }

      // Guarded by the same lock that refreshAllWindows and onDispose use on this list.
      synchronized(openDocuments) {
         openDocuments.add(this);
      }

      viewPanel.getContainer().validate();
      // The frame starts untitled; openWindow calls setFile afterwards for a new file that was not
      // loaded.
      setFile(null);
   }

   /**
    * A non-null fieldNode, value or name makes a value viewer (SizeClass.VIEWER) that shows that
    * value at once; with all three null it is a blank canvas frame, which openWindow and
    * handleAction rely on.
    */
   public EditorFrame(ViewerController selection, ViewNode2 fieldNode, Value value, Type type, String name,
         String label, Scope scope, Document document, Point location, int fileType) {

      super(fieldNode != null || value != null || name != null, fileType);

      // hex-encoded x, y, width and height of the frame
      String bounds = null;

      // For a location, bounds holds the x and y as 6-wide hex fields plus width and height of 1;
      // the real size is set later by applyDefaultSize.
      SizeClass framePanel;
      if (location != null) {
         bounds = HexFormat.format(location.x, 6) + HexFormat.format(location.y, 6)
               + HexFormat.format(1, 6) + HexFormat.format(1, 6);
      }

      if (fieldNode == null && value == null && name == null) {
         framePanel = SizeClass.CANVAS;
      } else {
         framePanel = SizeClass.VIEWER;
      }

      viewPanel = new ViewerPanel(this, null, bounds, 1, framePanel, 1, -1, -1);

      if (location != null) {
         viewPanel.setInitialLocation(location);
      }

      buildUi(selection, viewPanel.getContext());
      editor.handler = new DocumentHelperImpl(this);

      // A subviewer gets no menus, tool widgets or toolbar, so menu, action and separator fields
      // stay null for it.
      if (!isSubviewer) {
         viewPanel.setMenus(nextId());
         buildWidgets();
         viewPanel.initToolBar();
      }

      viewPanel.initContent();

      if (fieldNode != null || value != null || name != null) {
         // The value is drawn at offset (10, 30) in the editor; the null argument is passed
         // through unchanged.
         editor.showValue(
               selection, fieldNode, value, type, name, label,
               scope, null, new Point(10, 30), document
         );
      }

      synchronized(openDocuments) {
         openDocuments.add(this);
      }

      viewPanel.getContainer().validate();
      setFile(null);

      // Pinning follows the DocumentFrame default and is applied after the frame is registered and
      // validated.
      if (DocumentFrame.isPinnedByDefault()) {
         viewPanel.setPinned(true);
      }

      // Size is set after the content exists; default location is applied only when none was
      // given, since setInitialLocation has already placed the frame.
      viewPanel.applyDefaultSize();

      if (location == null) {
         viewPanel.applyDefaultLocation();
      }
   }

   /**
    * Returns the frame already open for the file's canonical path if there is one, otherwise loads
    * the file, settles the file type and opens a new frame; returns null on load failure, an
    * unsupported type, a cancelled type choice, or a failed applyDocument.
    */
   public static EditorFrame openWindow(ViewerController selection, File file, boolean createIfMissing,
         Component parent, List<SourceFileFilter> roots, Project project, File fallback, int fileType) {

      // Any break out of this labelled block lands on the final return null.
      eachCheck: {
         // Starts as the caller's type; -1 means the type is still unknown and has to be read from
         // the file or asked for.
         int j = fileType;

         // Lookup uses the canonical file, so two spellings of the same path share one frame.
         EditorFrame textPanel1 = (EditorFrame) documentsByPath.get(FileOps.canonicalFile(file));
         if (textPanel1 != null) {
            // An already open frame is expanded out of its collapsed state and raised, and its
            // notes and fallback files are replaced; roots and createIfMissing are ignored on this
            // path.
            textPanel1.viewPanel.setExpanded(false);
            textPanel1.viewPanel.bringToFront();

            if (project != null) {
               textPanel1.notesFile = project.getFile();
            }

            textPanel1.fallbackFile = fallback;
            return textPanel1;
         }

         Node docNode = null;

         boolean flag = file.exists();

         // The file is loaded when it exists, or when it is missing but creation was not
         // requested, in which case a null result from loadDocument ends with null.
         if (flag || !createIfMissing) {
            docNode = loadDocument(file, parent);
            if (docNode == null) {
               break eachCheck;
            }

            // Only a parsed Document carries a type: it is read from an attribute of the root
            // element, and a ScopeParseException leaves j at -1.
            if (j == -1 && docNode instanceof Document) {
               Document doc1 = (Document)docNode;
               try {
                  j = FileTypeRegistry.parseType(
                        XmlUtil.getString(XmlUtil.getRootElement(doc1, stringTable[25]), stringTable[31]));

                  // A recognised but unsupported type shows an error naming the path and type and
                  // opens nothing.
                  if (!FileTypeRegistry.isSupported(j)) {
                     String name = file.getAbsolutePath();
                     String displayName = FileTypeRegistry.getDisplayName(j);
                     MessageDialog.showError(
                           parent, stringTable[73] + name + stringTable[47] + displayName + stringTable[53]
                     );
                     return null;
                  }
               } catch (ScopeParseException e) {
                  // ignore
               }
            }

            // An existing file whose type could not be read defaults to type 3; a missing file
            // still at -1 goes to the picker below.
            if (j == -1 && flag) {
               j = 3;
            }
         }

         if (j == -1) {
            // The user picks the type; cancelling returns -1 and nothing is opened.
            j = ItemPickerDialog2.chooseItem(parent);
            if (j == -1) {
               return null;
            }
         }

         textPanel1 = new EditorFrame(
               selection, null, null, null, null, null,
               null, null, null, j
         );

         // A new file gets its path now, so it has a target without any document being applied.
         if (createIfMissing && docNode == null) {
            textPanel1.setFile(file);
         }

         // On failure onDispose removes the half-built frame from the shared registries before
         // null is returned.
         if (docNode != null && !textPanel1.applyDocument(docNode, file, parent)) {
            textPanel1.onDispose();
            return null;
         }

         textPanel1.viewPanel.applyDefaultLocation();

         // An empty roots list counts as none, so sourceRoots stays null and getDialogFiles
         // resolves roots from the project instead.
         if (roots != null && !roots.isEmpty()) {
            textPanel1.sourceRoots = roots;
         }

         if (project != null) {
            textPanel1.notesFile = project.getFile();
         }

         textPanel1.fallbackFile = fallback;

         textPanel1.viewPanel.showFrame(true);
         return textPanel1;
      }

      return null;
   }

   /**
    * Reopens a file with saved window settings. Bits of ch: 4 selects mode 1 (else 0), 8 pins, 1
    * expands, 2 iconifies; for example ch = 6 gives mode 1 and an iconified frame. Unlike
    * openWindow, the frame is shown before the document is applied.
    */
   public static EditorFrame createWindow(ViewerController selection, File file, Component parent, int ch,
         String key, String bounds, int state, int save, int load) {

      Node docNode = loadDocument(file, parent);
      if (docNode == null) {
         return null;
      }

      int j = -1;

      if (docNode instanceof Document) {
         Document doc = (Document)docNode;
         try {
            j = FileTypeRegistry.parseType(
                  XmlUtil.getString(XmlUtil.getRootElement(doc, stringTable[24]), stringTable[4]));
            if (!FileTypeRegistry.isSupported(j)) {
               String name = file.getAbsolutePath();
               String displayName = FileTypeRegistry.getDisplayName(j);
               MessageDialog.showError(
                     parent, stringTable[7] + name + stringTable[61] + displayName + stringTable[39]
               );
               return null;
            }
         } catch (ScopeParseException e) {
            // ignore
         }
      }

      // The type defaults to 3 when the root could not be parsed or the node is not a Document.
      if (j == -1) {
         j = 3;
      }

      int j2 = (ch & 4) != 0 ? 1 : 0;

      EditorFrame textPanel = new EditorFrame(selection, j2, ch, key, bounds, state, save, load, j);

      if ((ch & 8) != 0) {
         textPanel.viewPanel.setPinned(true);
      }

      if ((ch & 1) != 0) {
         textPanel.viewPanel.setExpanded(true);
      }

      if ((ch & 2) != 0) {
         textPanel.viewPanel.iconify();
      }

      textPanel.viewPanel.showFrame(true);

      if (!textPanel.applyDocument(docNode, file, parent)) {
         textPanel.onDispose();
         return null;
      }

      return textPanel;
   }

   /**
    * Snapshots openDocuments under its lock and refreshes outside it, so refresh never runs while
    * the lock is held. A null proj refreshes every EditorFrame and clears its selection; otherwise
    * only frames whose viewMode matches proj's mode are updated.
    */
   public static void refreshAllWindows(ViewerController proj) {
      TextTab[] texts;
      synchronized(openDocuments) {
         texts = openDocuments.toArray(new TextTab[0]);
      }

      for (TextTab text : texts) {
         if (text instanceof EditorFrame) {
            EditorFrame prog = (EditorFrame)text;
            if (proj == null || text.viewMode == proj.getMode()) {
               text.editor.setSelection(proj);

               // Default source roots are recomputed from the current project only when a
               // controller is given; with no project all three inputs are null.
               if (proj != null) {
                  Project project = AppWindow.getInstance().getCurrentProject();
                  File projectDir = project == null ? null : project.getDirectory(104);
                  File projectParent = project == null ? null : project.getFile().getParentFile();
                  String projectName = project == null ? null : project.getName();

                  prog.defaultSourceRoots = SourceRootResolver.resolveRoots(
                     projectDir, projectParent, projectName, AppWindow.getInstance().getSourceSettings()
                  );
               }

               // A panel can suppress refresh; its selection and roots are still updated above.
               if (!prog.viewPanel.isRefreshSuppressed()) {
                  text.refresh();
               }
            }
         }
      }
   }

   /**
    * Builds the shared status bar: three labels, all hidden until updateStatusBar shows them,
    * added with FormPanel layout constraints and then laid out.
    */
   static void initStatusBar() {
      toolbarLayout = new FormPanel();
      EdtUtil.register(toolbarLayout);

      leftLabel = new BlendedForegroundLabel(" ", AppColor.BLUE, AppColor.GREEN, ThemeColors.getInstance());
      leftLabel.setBorder(null);
      leftLabel.setVisible(false);

      middleLabel = new BlendedForegroundLabel(stringTable[13], AppColor.BLUE, AppColor.GREEN, ThemeColors.getInstance());
      middleLabel.setBorder(null);
      middleLabel.setVisible(false);

      rightLabel = new PlainLabel(" ");
      rightLabel.setBorder(null);
      rightLabel.setVisible(false);

      toolbarLayout.add(leftLabel, 1176);
      toolbarLayout.add(middleLabel, 1048);
      toolbarLayout.add(rightLabel, 1304);
      toolbarLayout.finishLayout();
   }

   /**
    * Casts without checking, so it throws ClassCastException unless documentFrame is a
    * CanvasPanel; isViewerPanel performs that test.
    */
   public static File fileOf(DocumentFrame documentFrame) {
      return ((CanvasPanel)documentFrame).getTextTab().file;
   }

   /**
    * Removes every component from pluginMenuStart up to, but not including, the last one, then
    * inserts the new bookmarks at pluginMenuStart. With pluginMenuStart 6 and 10 components, index
    * 6 is removed three times, leaving 7, and new items go in at 6, 7, ... ahead of the final
    * item.
    */
   public void updatePluginMenu(BookmarkItem[] bookmarks) {
      int oldCount = pluginMenu.getMenuComponentCount();
      for (int j = pluginMenuStart; j < oldCount - 1; j++) {
         pluginMenu.remove(pluginMenuStart);
      }

      for (int j2 = 0; j2 < bookmarks.length; j2++) {
         JMenuItem menuItem = new MenuItem(bookmarks[j2].getLabel(), bookmarks[j2].getCommand());
         menuItem.addActionListener(runNewListener);
         pluginMenu.insert(menuItem, pluginMenuStart + j2);
      }
   }

   /**
    * Relies on buildWidgets having created separator and mainMenu; null entries in
    * toggleComponents are skipped.
    */
   public void setToolsVisible(boolean flag) {
      for (JComponent component : toggleComponents) {
         if (component != null) {
            component.setVisible(flag);
         }
      }

      separator.setVisible(flag);
      mainMenu.validate();
   }

   /**
    * Gives back everything taken from the main window, closes the editor and removes this frame
    * from openDocuments and documentsByPath; the null checks cover frames that never built their
    * menus or widgets, such as subviewers.
    */
   protected void onDispose() {
      disposeDialogs();

      if (toolbarActions != null) {
         AppWindow.getInstance().getMainWindow().releaseActions(toolbarActions);
      }

      if (secondaryActions != null) {
         AppWindow.getInstance().getMainWindow().releaseActions(secondaryActions);
      }

      if (toolbarPanel != null) {
         AppWindow.getInstance().getMainWindow().releasePanel(toolbarPanel);
      }

      if (historyMenu != null) {
         AppWindow.getInstance().getMainWindow().releaseHistoryMenu(historyMenu);
      }

      if (bookmarksMenu != null) {
         AppWindow.getInstance().getMainWindow().releaseBookmarksMenu(bookmarksMenu);
      }

      editor.close();
      synchronized(openDocuments) {
         openDocuments.remove(this);
      }

      // Removing the path key means openWindow will no longer return this frame for that file.
      if (fileKey != null) {
         documentsByPath.remove(fileKey);
      }

      viewPanel.disposePanel();

      if (!isSubviewer) {
         AppWindow.getInstance().getMainWindow().windowClosed();
      }

      // Same listener instance that nextId registered.
      AppWindow.getInstance().getBookmarkManager().removeListener(menuUpdateHandler);

      EdtUtil.unregister(toolbarLayout);
   }

   /**
    * Creates the shared status bar on first use, then copies visibility and text from this frame's
    * labels; the middle label copies only visibility and keeps its fixed text.
    */
   public void updateStatusBar() {
      if (toolbarLayout == null) {
         initStatusBar();
      }

      rightLabel.setVisible(statusLabel.isVisible());
      rightLabel.setText(statusLabel.getText());

      leftLabel.setVisible(errorLabel.isVisible());
      leftLabel.setText(errorLabel.getText());

      middleLabel.setVisible(detailLabel.isVisible());

      // Relayout is needed because visibility changes alter the labels' space in the bar.
      leftLabel.getParent().validate();
   }

   @Override
   protected EditorCallbacks getLayoutMode() {
      return new EditorHandler(this);
   }

   /**
    * Adds the viewer button at index 0, before the toolbar's other items; when the viewer is
    * disabled the button is greyed out but still has its listener.
    */
   @Override
   protected JComponent createToolBar(ActionListener listener) {
      JComponent panel = super.createToolBar(listener);
      viewerButton = DialogButtons.createViewerButton(errorLabel);

      if (!DocumentFrame.isViewerEnabled()) {
         DialogUtils.setEnabled(viewerButton, false);
      }

      viewerButton.addActionListener(actionHandler);
      panel.add(viewerButton, 0);
      return panel;
   }

   /**
    * Fills the tool strip in a fixed order: tool buttons, browse action, gap, main-window actions,
    * gap, main-window panel, separator, secondary actions, extras; the actions and panel are
    * recorded so onDispose can give them back.
    */
   private void buildWidgets() {
      mainMenu = DialogButtons.createToggleGroup();
      mainMenu.setMinimumSize(new Dimension(0, 0));

      browseAction = new BrowseAction(this, stringTable[42], stringTable[46], FileActionFactory.getIcon(ActionKind.BROWSE_DIR), 0);

      mainMenu.addToolButtons(createToolBarButtons(), actionHandler);
      mainMenu.addButtons(new AbstractButton[] {browseAction}, actionHandler);

      toolbarActions = AppWindow.getInstance().getMainWindow().createToolbarActions(titleSource);
      mainMenu.addGap();
      for (Action action : toolbarActions) {
         mainMenu.add(action);
      }
      mainMenu.addGap();

      toolbarPanel = AppWindow.getInstance().getMainWindow().createToolbarPanel();
      mainMenu.add(toolbarPanel);

      separator = SeparatorFactory.create();
      mainMenu.add(separator);

      // The supplier reads content each time it is called, not when the actions are created.
      secondaryActions = AppWindow.getInstance().getMainWindow().createSecondaryActions(true, () -> content);
      mainMenu.addActions(secondaryActions, toggleComponents);

      mainMenu.addExtras(DocumentFrame.getToolbarExtras());
      setToolsVisible(true);
   }

   /**
    * Builds the display file name from title and file, adding a modified marker when the document
    * has unsaved changes.
    */
   private String showTitleDialog() {
      String s;
      if (modified) {
         s = stringTable[70];
      } else {
         s = "";
      }

      return FileOps.buildFileName(title, file, s, null);
   }

   /**
    * Two commands skip the superclass handler, and one more skips it unless the panel is
    * standalone; any other command goes to super first and stops there if handled. The rest are
    * handled here, unmatched non-empty commands go to AppWindow.dispatchAction, and the method
    * always returns true.
    */
   @Override
   protected boolean handleAction(ActionEvent event) {
      String command = event.getActionCommand();

      if (!command.equals(stringTable[27]) &&
          (!command.equals(stringTable[14]) || viewPanel.isStandalone()) &&
           super.handleAction(event)) {
         return true;
      }

      // Toggle commands take their new state from the button that fired the event; for any other
      // source this is false.
      boolean selected = event.getSource() instanceof AbstractButton &&
         ((AbstractButton) event.getSource()).isSelected();

      if (command.equals(stringTable[11])) {
         if (file != null) {
            AppWindow.getInstance().revealFile(file);
         }

      } else if (command.equalsIgnoreCase(stringTable[35])) {
         viewPanel.setOptionSelected(selected);

      } else if (command.equals(stringTable[15])) {
         viewPanel.performLayout();

      } else if (command.equals(stringTable[65])) {
         setToolsVisible(selected);

      } else if (command.startsWith(stringTable[69])) {
         // A command with this prefix opens a blank frame with the same selection and view mode.
         EditorFrame textPanel1 = new EditorFrame(
               editor.getSelection(), null, null, null, null, null,
               null, null, null, this.viewMode
         );

         textPanel1.viewPanel.showFrame(true);

      } else if (command.equals(stringTable[12])) {
         viewPanel.refreshView();

      } else if (command.equals(stringTable[37])) {
         viewPanel.resetView();

      } else if (!command.isEmpty()) {
         AppWindow.getInstance().dispatchAction(event);
      }

      return true;
   }

   /**
    * Builds the menus in order: file, edit, view, history, bookmarks, four fixed menus and the
    * plugin menu; also stores alwaysOnTopItem, historyMenu, bookmarksMenu, pluginMenu and
    * pluginMenuStart for later use.
    */
   private List<JMenu> nextId() {
      List menus = new ArrayList();

      ActionMenuItem recentMenu = new ActionMenuItem(1, stringTable[34], 'o', null, false,
            AppWindow.getRecentItems(), actionHandler);

      JMenu fileMenu = new ActionMenuItem(65535, stringTable[28], 'F', null, false,
         new Object[] {
            new ActionMenuItem(stringTable[43], 'w'),
            createFileMenuItems(),

            recentMenu,
            new MenuItem(1, stringTable[18], 'y', null, 0, 0, null),

            new MenuSeparator(1),
            new ActionMenuItem(stringTable[55]),
            new ActionMenuItem(stringTable[41]),

            null,
            viewPanel.getFileMenuItem(),
            stringTable[36],

            new MenuItem(1, stringTable[22], 'x', null, KeyEvent.VK_Q, DialogUtils.shortcutMask, null)
      }, actionHandler);

      // The ActionMenuItem constructor attached actionHandler to the panel's file menu item;
      // removing it here stops actionHandler from also receiving that item's events.
      viewPanel.getFileMenuItem().removeActionListener(actionHandler);

      menus.add(fileMenu);

      JMenu editMenu = new ActionMenuItem(65535, stringTable[60], 'E', null, false,
         new Object[] {
            createMiscMenuItems(),

            new MenuItem(1, stringTable[16]),
            AppWindow.createPreferencesItem()
      }, actionHandler);

      menus.add(editMenu);

      boolean r = viewPanel.isAlwaysOnTop();

      // Starts from the panel's always-on-top state and is enabled only for a standalone panel.
      alwaysOnTopItem = new MaskedCheckBoxMenuItem(stringTable[19], 'w', r);
      DialogUtils.setEnabled(alwaysOnTopItem, viewPanel.isStandalone());

      ActionMenuItem viewMenu = createOptionsMenu();
      ActionMenuItem subMenu = createActionsMenu();
      initMenuItems();

      menus.add(new ActionMenuItem(65535, stringTable[71], 'V', null, false,
         new Object[] {
         new MaskedCheckBoxMenuItem(stringTable[57], true),
         lockCheckBox,
         optionCheckBox,
         viewMenu,
         subMenu,
         new MenuSeparator(1),
         new ActionMenuItem(stringTable[63]),
         new ActionMenuItem(stringTable[23]),
         new ActionMenuItem(stringTable[10]),
         new ActionMenuItem(stringTable[29]),
         new ActionMenuItem(stringTable[17]),
         new ActionMenuItem(stringTable[5]),
         alwaysOnTopItem
      }, actionHandler));

      // Taken from the main window and given back in onDispose.
      historyMenu =
            AppWindow.getInstance().getMainWindow().createHistoryMenu(titleSource);
      menus.add(historyMenu);

      bookmarksMenu =
            AppWindow.getInstance().getMainWindow().createBookmarksMenu(() -> content);
      menus.add(bookmarksMenu);

      menus.add(new ActionMenuItem(stringTable[62]));
      menus.add(new ActionMenuItem(stringTable[3]));
      menus.add(new ActionMenuItem(stringTable[67]));
      menus.add(new ActionMenuItem(stringTable[68]));

      pluginMenu = new ActionMenuItem(65535, stringTable[9], 'H', null, false,
         new Object[] {
            new MenuItem(MenuItem.NO_INDEX, stringTable[58], '\0', null, KeyEvent.VK_F1, 0, stringTable[30]),
            new MenuItem(stringTable[33], stringTable[38]),
            new MenuItem(stringTable[48], stringTable[1]),
            new MenuItem(stringTable[49], stringTable[40])
      }, runListener);

      menus.add(pluginMenu);

      pluginMenu.addItem(stringTable[32], actionHandler);
      pluginMenu.addItem(stringTable[64], actionHandler);
      // Taken before the final item is added, so bookmarks are inserted before it.
      pluginMenuStart = pluginMenu.getMenuComponentCount();
      pluginMenu.addItem(stringTable[8], actionHandler);
      // Fills the bookmarks once, then listens for changes; onDispose removes the listener.
      updatePluginMenu(AppWindow.getInstance().getBookmarkManager().getBookmarks());
      AppWindow.getInstance().getBookmarkManager().addListener(menuUpdateHandler);

      return menus;
   }

   /**
    * Computes the frame title, the short key stored in title2, and the display name for the window
    * list. A subviewer uses fixed strings or fileNameOverride; otherwise the file name, modified
    * marker and known class name are combined.
    */
   @Override
   public void refresh() {
      if (editor == null || titleLocked) {
         return;
      }

      String qualifiedName = "";
      String className = editor.getClassName();
      if (className != null) {
         // The class name is added with its prefix only when the editor reports one.
         qualifiedName = stringTable[44] + className + "";
      }

      String key;
      String frameTitle;

      if (isSubviewer) {
         String fileNameOverride = this.fileNameOverride;
         String tab2;

         if (fileNameOverride == null) {
            tab2 = stringTable[50];
            key = stringTable[45];
            displayName = stringTable[59];

         } else {
            tab2 = stringTable[20] + fileNameOverride;
            key = fileNameOverride;
            displayName = stringTable[51] + fileNameOverride + "";
         }

         frameTitle = tab2 + qualifiedName;

      } else {
         String baseTitle = showTitleDialog();
         frameTitle = baseTitle + stringTable[54] + qualifiedName;

         String modifiedMarker;
         if (modified) {
            modifiedMarker = stringTable[21];
         } else {
            modifiedMarker = "";
         }

         String baseName;
         // The short key uses the file's name when there is a file, otherwise the untitled title.
         if (file != null) {
            baseName = file.getName();
         } else {
            baseName = title;
         }

         key = baseName + modifiedMarker;
         displayName = stringTable[52] + key + "";
      }

      title2 = key;
      viewPanel.setFrameTitle(frameTitle);

      // Updates this window's entry in the application window list under the new display name.
      AppWindow.getInstance().updateWindowEntry(displayName, this, viewPanel.getFrameHandle());
   }

   public static boolean isViewerPanel(DocumentFrame documentFrame) {
      return documentFrame instanceof CanvasPanel;
   }

   /**
    * The shared status bar copies the new messages only when this frame's panel is the active one.
    */
   @Override
   protected void showMessages(String key, String message, boolean param3) {
      super.showMessages(key, message, param3);
      if (DocumentFrame.getActive() == viewPanel) {
         updateStatusBar();
      }
   }

   @Override
   public void setState(boolean flag) {
      viewPanel.showFrame(flag);
   }

   @Override
   protected JFrame getFrame() {
      return viewPanel.getOwnerFrame();
   }

   /**
    * Returns null when the panel's container is not a JFrame.
    */
   @Override
   protected JFrame getWindow() {
      Container container = viewPanel.getContainer();
      return container instanceof JFrame ? (JFrame) container : null;
   }

   @Override
   protected void updateView() {
      viewPanel.updateLayout();
   }

   @Override
   protected Dimension getWindowSize() {
      return viewPanel.getContainer().getSize();
   }

   @Override
   protected Dimension getMinimumSize2() {
      return viewPanel.getContainer().getMinimumSize();
   }

   @Override
   protected Dimension getSavedSize() {
      return viewPanel.getSavedSize();
   }

   @Override
   protected Dimension getPreferredSize() {
      return viewPanel.getPreferredFrameSize();
   }

   @Override
   protected BaseFileChooser createImportDialog(JFrame parent, File initialPath) {
      return new MarkedFileChooser(DialogMode.OPEN, getFrame(), stringTable[26],
            EnumSet.noneOf(FileChooserOption.class), initialPath);
   }

   @Override
   protected BaseFileChooser createOpenDialog(JFrame parent, File initialPath) {
      return new MarkedFileChooser(DialogMode.SAVE, parent, stringTable[2],
            EnumSet.noneOf(FileChooserOption.class), initialPath);
   }

   @Override
   protected BaseFileChooser createSaveDialog(JFrame parent, File initialPath) {
      return new MarkedFileChooser(DialogMode.SAVE, parent, stringTable[2],
            EnumSet.noneOf(FileChooserOption.class), initialPath);
   }

   @Override
   protected boolean checkWritable(Component parent, File path) {
      return StringTable.confirmExternalFile(openDialog, path);
   }

   /**
    * Returns {start directory, suggested file}, either of which may be null. Roots come from
    * explicit sourceRoots, else from the current project when there is a selection, else from
    * defaultSourceRoots. With roots, the first gives both values; otherwise the file's parent;
    * otherwise the default directory and a free name such as base.ext, then base2.ext, base3.ext.
    */
   @Override
   protected File[] getDialogFiles() {
      File[] paths = new File[2];

      if (sourceRoots != null) {
         activeSourceRoots = sourceRoots;

      } else if (editor.getSelection() != null) {
         Project project = AppWindow.getInstance().getCurrentProject();

         File projectDir = project == null ? null : project.getDirectory(104);
         File projectParent = project == null ? null : project.getFile().getParentFile();
         String projectName = project == null ? null : project.getName();

         activeSourceRoots = SourceRootResolver.resolveRoots(
               projectDir, projectParent, projectName, AppWindow.getInstance().getSourceSettings()
         );

      } else {
         activeSourceRoots = defaultSourceRoots;
      }

      if (activeSourceRoots != null && !activeSourceRoots.isEmpty()) {
         SourceFileFilter filter2 = activeSourceRoots.get(0);
         paths[0] = filter2.getDirectory();
         paths[1] = SourceRootResolver.getDefaultFile(filter2);

      } else if (file != null) {
         File parent = file.getParentFile();
         if (parent != null) {
            paths[0]= parent;
         }
      } else {
         File dir = ChooserDefaults.getDefaultDirectory();
         paths[0] = dir;

         String nameBase = DefaultPackage.getBaseName();
         File change = new File(dir, nameBase + DefaultPackage.getExtension());

         // If base.ext and base2.ext both exist, the loop stops at base3.ext.
         int k = 2;
         while (change.exists()) {
            int seqNum = k++;
            change = new File(dir, nameBase + "" + seqNum + DefaultPackage.getExtension());
         }

         paths[1] = change;
      }

      return paths;
   }

   /**
    * Accepts the file when there are no active roots or it lies inside one; otherwise asks the
    * user with a message listing the roots, and accepts only when askYesNo returns false.
    */
   @Override
   protected boolean validateSelection(File selectedFile, Component parent) {
      if (activeSourceRoots == null || activeSourceRoots.isEmpty() ||
          SourceRootResolver.containsFile(activeSourceRoots, selectedFile)) {
         return true;
      }

      String s;
      if (editor.getSelection() == null) {
         s = stringTable[66];
      } else {
         s = stringTable[0];
      }

      String message = stringTable[72] + s + stringTable[56] +
         SourceRootResolver.describeRoots(activeSourceRoots) + "";

      return !MessageDialog.askYesNo(parent, message, stringTable[6]);
   }

   @Override
   protected void updateTitle() {
      browseAction.setEnabled(true);
   }

   /**
    * Joins the non-empty note files of a project with newlines, e.g. notes "a", "", "b" give
    * "a\nb". The project is notesFile, else the file's source file if that is a project file.
    * Failing that, fallbackFile or the found source file is described by CharsetDetector, or ""
    * when there is neither.
    */
   @Override
   protected String getDefaultTitle() {
      File projectFile = notesFile;
      File srcFile = null;

      if (projectFile == null && file != null) {
         srcFile = DebuggerPanel.findSourceFile(file);
         if (srcFile != null && Project.isProjectFile(srcFile)) {
            projectFile = srcFile;
         }
      }

      if (projectFile != null) {
         StringBuilder val = new StringBuilder();
         Project project = Project.load(projectFile);
         if (project != null) {
            for (File noteFile : project.getFiles(32)) {
               String val2 = NoteReader.read(noteFile);
               if (val2.isEmpty()) {
                  continue;
               }

               if (val.length() > 0) {
                  val.append('\n');
               }
               val.append(val2);
            }
            return val.toString();
         }
      }

      // fallbackFile takes priority over a source file found above.
      if (fallbackFile != null) {
         srcFile = fallbackFile;
      }

      return srcFile == null ? "" : CharsetDetector.describe(srcFile,
         Project.load(srcFile));
   }

   /**
    * Uses the directory of the current project's first resolved root, ignoring the flag; with no
    * project or no roots it falls back to the working directory.
    */
   @Override
   protected File getDefaultDirectory(boolean param1) {
      Project project = AppWindow.getInstance().getCurrentProject();
      if (project != null) {
         List<SourceFileFilter> roots = SourceRootResolver.resolveRoots(
            project.getDirectory(104), project.getFile().getParentFile(),
            project.getName(), null
         );

         if (!roots.isEmpty()) {
            SourceFileFilter first = roots.get(0);
            return first.getDirectory();
         }
      }

      return AppWindow.getInstance().getWorkingDirectory();
   }

   @Override
   protected Rectangle getScreenBounds() {
      return viewPanel.getScreenBounds();
   }

   @Override
   protected void applySize(int width, int height) {
      viewPanel.resizeTo(width, height);
   }

   /**
    * Clamps arg2 in place to the screen area, so the caller's object changes: 3000x900 on a
    * 1920x1080 area becomes 1920x900. The other dimensions are passed on unchanged.
    */
   @Override
   public void applyDimensions(Dimension par1, Dimension arg2, Dimension par3) {
      if (arg2 != null) {
         Dimension displayDim = viewPanel.getScreenArea().getSize();
         arg2.width = Math.min(arg2.width, displayDim.width);
         arg2.height = Math.min(arg2.height, displayDim.height);
      }
      viewPanel.applyDimensions(par1, arg2, par3);
   }

   @Override
   protected void initToolBar() {
      viewPanel.createToolBarItems();
   }

   @Override
   protected void runCommand(boolean flag) {
      viewPanel.setSubtitlesVisible(flag);
   }

   @Override
   protected boolean isEmpty() {
      return viewPanel.isEmpty();
   }

   /**
    * Filled once by the static initializer; every index used in this class reads from it.
    */
   private static final String[] stringTable;

   // Decodes the two packed string blocks into the string table.
   static {
      // Each packed block is a run of segments, each preceded by a char giving its length;
      // segments from the first block are decoded with key 110 and those from the second with key
      // 83, in order, into consecutive slots.
      String[] scopeValues = new String[74];
      int stringIndex = 0;
      String scopeCodes = "";
      int scopeLength = ""
            .length();
      // The first segment's length is given here; after each segment, the char that follows it
      // gives the next length.
      char segmentLength = '\t';
      int position = -1;

      outer:
      while (true) {
         int scopeValue = 110;
         position++;
         String segment = scopeCodes.substring(position, position + segmentLength);
         int block = -1;

         while (true) {
            String decoded = decodeStrings(scopeValue, prepareChars(segment));

            // block -1 marks the first block: when it runs out the second block's data is loaded
            // and decoding goes on; in block 0 running out stores the table and ends the loop.
            switch (block) {
               case 0:
                  scopeValues[stringIndex++] = decoded;
                  if ((position += segmentLength) < scopeLength) {
                     segmentLength = scopeCodes.charAt(position);
                     break;
                  }
                  stringTable = scopeValues;
                  break outer;

               default:
                  scopeValues[stringIndex++] = decoded;
                  if ((position += segmentLength) < scopeLength) {
                     segmentLength = scopeCodes.charAt(position);
                     continue outer;
                  }
                  scopeCodes = "";
                  scopeLength = ""
                        .length();
                  segmentLength = '7';
                  position = -1;
                  break;
            }

            scopeValue = 83;
            position++;
            segment = scopeCodes.substring(position, position + segmentLength);
            block = 0;
         }
      }
   }

   /**
    * A one-char segment gets an extra XOR with 66 before decodeStrings applies the key.
    */
   private static char[] prepareChars(String param1) {
      char[] chars = param1.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char) (chars[0] ^ 66);
      }
      return chars;
   }

   /**
    * XORs each char with key ^ mask, where the mask cycles through seven values by position; at
    * position 8, 8 % 7 = 1 selects mask 79, and with key 110 the char is XORed with 33. Results
    * are interned, so equal strings share one instance.
    */
   private static String decodeStrings(int key, char[] chars) {
      for (int j = 0; j < chars.length; j++) {
         int mask;
         switch (j % 7) {
            case 0:
               mask = 50;
               break;
            case 1:
               mask = 79;
               break;
            case 2:
               mask = 28;
               break;
            case 3:
               mask = 75;
               break;
            case 4:
               mask = 13;
               break;
            case 5:
               mask = 119;
               break;
            default:
               mask = 66;
               break;
         }
         chars[j] = (char) (chars[j] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }

   /** Places the window where new windows go and shows it (in front, when {@code show}). */
   public void start(boolean show) {
      // Location is set before showing so the frame first appears in its final place.
      viewPanel.applyDefaultLocation();
      viewPanel.showFrame(show);
   }
}
