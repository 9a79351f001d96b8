package solsavo.viewer.presentation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;

import solsavo.BNSplitPane;
import solsavo.Colors;
import solsavo.KeyMovement;
import solsavo.Viewer;
import solsavo.tool.SolsaVoDialog;
import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.SelfDrawnComponent;
import solsavo.viewer.Sizes;
import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerDefaultSize;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerTransparency;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.ColorBlender;
import unnamed.ColorFactory;
import unnamed.ComponentUtil;
import unnamed.FileActionFactory;
import unnamed.FormPanel;
import unnamed.HintTextField;
import unnamed.IconButton;
import unnamed.IconToggleButton;
import unnamed.MessageDialog;
import unnamed.MessageTextArea;
import unnamed.PlainToolBar;
import unnamed.ActionKind;
import unnamed.ShortcutInfoSource;
import unnamed.SizeProbeLabel;
import unnamed.XmlParseException;
import unnamed.XmlUtil;

/**
 * Base class for presentation viewers with a settings toolbar, optional subviewers,
 * and error and size limit panels.
 */
public abstract class PresentationView<T extends PresentationView.Settings> extends SelfDrawnComponent implements Viewer
{
	public static final int ANIMATE = 0x01; ///< enables animation toolbar
	public static final int ROUND = 0x02; ///< enables round/rectangle toggle button

	public static final int VERTICAL = 0x04; ///< enables vertical/horizontal toggle button
	public static final int REVERSIBLE = 0x08; ///< with VERTICAL, enables the rotate button instead
	public static final int CCW = 0x10; ///< rotate counterclockwise; otherwise clockwise.

	//---------------------------------------------------------------------------------

	private static final ActionKind[] DIRECTIONS;
	private static final String[] DIRECTION_NAMES;

	private static final Anchor[] ANCHORS;

	private static final int NO_FLAGS = 0;

	private static final int MAX_ANIMATE_DELAY = 4000;
	private static final int MIN_ELEMENT_CHARS = 10;
	private static final int MAX_ELEMENT_CHARS = 250;

	//---------------------------------------------------------------------------------

	/** Current settings. */
	private T currentSettings;

	/** Reference settings; only differences from these are written to XML. */
	private T refSettings;

	/** True if the data being displayed is from an object. */
	private boolean valuesAreObjects = true;

	protected JPanel normalPanel;

	/** The subclass GUI from createGui(). */
	private JPanel guiPanel;

	private FormPanel errorPanel;
	private FormPanel sizeLimitPanel;

	private int subViewerCount;

	/** The subviewers, or null if subviewers are not supported. */
	private SubViewer[] subViewers;

	/** Holds both subviewer components when there are two; null otherwise. */
	private JSplitPane splitPane;

	JTextArea errorArea;

	private JTextArea sizeLimitArea;

	// flags passed to the constructor
	private final int viewFlags;

	private List<AbstractButton> toolBarButtons;
	private boolean sizeLimitRequested;
	private boolean updateRequested;

	private IconToggleButton verticalButton;

	/** Cycles through the four orientations. */
	private AbstractButton rotateButton;

	// orientation index: bit 0 is vertical, bit 1 is reversed
	private int orientation;

	// set by constructor from viewFlags.
	private final boolean counterClockwise;

	private IconToggleButton embeddedButton;
	private IconToggleButton simpleButton;
	private IconToggleButton roundButton;
	private IconToggleButton animateButton;
	private JLabel sizeLabel;

	private JLabel sizeLimitLabel;

	private JToolBar animateToolBar;

	///< non-null causes an error message to be displayed.
	private String errorMessage;

	// If non-null, the viewer has too much data to display.
	private String sizeLimitMessage;

	/** True if the subview panel was last removed. */
	private boolean subviewHidden;

	/**
	 * set in build
	 */
	private ViewerInitData initData;

	/** Embedded flag passed to the constructor. */
	boolean embeddedFlag;

	/** Simple flag passed to the constructor. */
	boolean simpleFlag;

	private JSlider fontScaleSlider;
	private JSlider elementCharsSlider;

	// Set through setViewerTransparent; skips painting the border and background.
	private boolean viewerTransparent;

	private final ViewerCreateData createData;

	private static final String[] STRINGS;

	static
	{
		final String[] decoded = new String[62];
		int count = 0;
		String packed = "";
		int length = packed.length();
		char chunkLength = '\u0002';
		int pos = -1;
		outer:
		while ( true )
		{
			int key = 31;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int stage = -1;
			while ( true )
			{
				final String text = decode(key, toChars(chunk));
				switch ( stage )
				{
					case 0:
						decoded[count++] = text;
						if ( (pos += chunkLength) < length )
						{
							chunkLength = packed.charAt(pos);
							break;
						}
						break outer;
					default:
						decoded[count++] = text;
						if ( (pos += chunkLength) < length )
						{
							chunkLength = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						length = packed.length();
						chunkLength = '\u000b';
						pos = -1;
						break;
				}
				key = 48;
				pos++;
				chunk = packed.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}

		STRINGS = decoded;
		DIRECTIONS = new ActionKind[] {ActionKind.DIR_RIGHT, ActionKind.DIR_DOWN, ActionKind.DIR_LEFT, ActionKind.DIR_UP};
		DIRECTION_NAMES = new String[] {STRINGS[26], STRINGS[55], STRINGS[42], STRINGS[0]};
		ANCHORS = new Anchor[] {Anchor.TOP_LEFT, Anchor.TOP_LEFT, Anchor.TOP_RIGHT, Anchor.BOTTOM_LEFT};
	}

	/**
	 * Constructor.
	 *
	 * @param data         the viewer data. We check that it supports subviewers, using this object.
	 * @param viewFlags    combination of ANIMATE, ROUND, VERTICAL, REVERSIBLE and CCW.
	 * @param subViewCount the number of subviews in this viewer.
	 */
	public PresentationView(final ViewerCreateData data, final int viewFlags, final int subViewCount)
	{
		this.viewFlags = viewFlags;
		counterClockwise = (viewFlags & CCW) != 0;
		createData = data;

		if ( !createData.supportsSubViewers() )
			return;

		subViewerCount = subViewCount;

		if ( subViewerCount > 2 )
			throw new Error(STRINGS[61]);

		subViewers = new SubViewer[subViewerCount];
	}

	/**
	 * Constructor that also creates the normal panel.
	 *
	 * @param data        the viewer data.
	 * @param viewFlags   combination of ANIMATE, ROUND, VERTICAL, REVERSIBLE and CCW.
	 * @param subViewers  the number of subviews in this viewer.
	 * @param embedded    embedded flag.
	 * @param simple      simple flag.
	 */
	public PresentationView(final ViewerCreateData data, final int viewFlags,
	                        final int subViewers, final boolean embedded,
	                        final boolean simple)
	{
		this(data, viewFlags, subViewers);
		embeddedFlag = embedded;
		simpleFlag = simple;
		normalPanel = new NormalPanel(this);
	}

	/**
	 * Is this panel animating?
	 *
	 * @return true if animating, false otherwise.
	 */
	public boolean animate()
	{
		if ( !createData.supportsAnimation() )
			return false;

		if ( !getCurrentSettings().animate )
			return false;

		return true;
	}

	/**
	 * Creates the subviewers and the current settings.
	 */
	@Override
	public void build(final ViewerInitData data, final Element initElt)
	{
		initData = data;

		if ( subViewers != null )
		{
			for ( int i = 0; i < subViewerCount; i++ )
			{
				subViewers[i] = SubViewer.createSubViewer(this, data);
			}
		}

		if ( initElt != null )
		{
			currentSettings = createGlobalSettings();
			initSettings(currentSettings);
			init(initElt);
		}
		else
		{
			currentSettings = getSettingsCopy(getPerClassSettings());
			orientation = (getCurrentSettings().showVertical ? 1 : 0) + (getCurrentSettings().showReversed ? 2 : 0);
			initData.setAnchor(ANCHORS[orientation], false);
		}
	}

	/**
	 * Called when the user asks to change the size limit; not supported here.
	 */
	public void changeSizeLimit()
	{
		throw new RuntimeException(STRINGS[37]);
	}

	/**
	 * Rebuilds the display after a settings change.
	 */
	public abstract void configure();

	/**
	 * Create a new "global" settings object.
	 * Used by build and getRefSettings.
	 *
	 * @return settings
	 */
	protected abstract T createGlobalSettings();

	/**
	 * Override and create your Gui component here. Called by createComponents.
	 */
	public abstract JPanel createGui();

	/**
	 * @return the current animation delay.
	 */
	public int getAnimateDelay()
	{
		return getCurrentSettings().animateDelay;
	}

	/**
	 * @return the current element width.
	 */
	public int getElementChars()
	{
		return getCurrentSettings().elementChars;
	}

	/**
	 * Default element width.
	 * 
	 * @return 40
	 */
	public int getElementWidth()
	{
		return 40;
	}

	/**
	 * Asks the user for a new size limit.
	 * 
	 * @param label    label text
	 * @param maximum  limit above which the user is warned
	 * @param minimum  smallest allowed limit
	 * @return the new limit, or -1 if cancelled.
	 */
	public int getNewSizeLimit(final String label, final int maximum, final int minimum)
	{
		final Window window = ComponentUtil.getWindow(guiPanel);
		final SizeLimitDialog dialog = new SizeLimitDialog(window, label, maximum, minimum);
		dialog.setLocationRelativeTo(guiPanel);
		dialog.setVisible(true);
		return dialog.value;
	}

	protected abstract T getPerClassSettings();

	protected abstract T getSettingsCopy(T settings);

	/**
	 * Default: not embedded.
	 * 
	 * @return no
	 */
	public boolean isEmbedded()
	{
		return false;
	}

	/**
	 * Default: not reversed.
	 * 
	 * @return no
	 */
	public boolean isReversed()
	{
		return false;
	}

	/**
	 * Default: round.
	 * 
	 * @return yes
	 */
	public boolean isRound()
	{
		return true;
	}

	/**
	 * Default: not simple.
	 * 
	 * @return no
	 */
	public boolean isSimple()
	{
		return false;
	}

	/**
	 * Default: not vertical.
	 * 
	 * @return no
	 */
	public boolean isVertical()
	{
		return false;
	}

	/**
	 * Accessor for transparent field.
	 * 
	 * @return transparent?
	 */
	public boolean isViewerTransparent()
	{
		return viewerTransparent;
	}

	/**
	 * If true, the simple button is only shown when the values are objects.
	 * 
	 * @return no
	 */
	public boolean noSimpleForPrimitives()
	{
		return false;
	}

	/**
	 * Set an error message to be displayed as the main component.
	 * 
	 * @param msg   error message
	 */
	public void setError(final String msg)
	{
		errorMessage = msg;
	}

	/**
	 * Passes the label positions on to the init data.
	 */
	public void setLabelLocation(final Point anchorLoc, final LabelHorzPosition anchor, final LabelVertPosition lblLoc, final Point alternatePos,
			final LabelHorzPosition alternateAnchor, final LabelVertPosition alternateLoc)
	{
		initData.setLabelPos(anchorLoc, anchor, lblLoc, alternatePos, alternateAnchor, alternateLoc);
	}

	/**
	 * Set a subviewer's value and show or remove the subview panel.
	 * 
	 * @param index        which subviewer
	 * @param value        value to display, or null
	 * @param context      debug context for the value
	 * @param descrip      a description of the value
	 * @param typeName     name of type being displayed
	 * @param valueIsNull  is value displayed the null pointer?
	 */
	public void setSelectionViewValue(final int index, final Value value, final DebugContext context, final String descrip, final String typeName, final boolean valueIsNull)
	{
		if ( subViewers == null )
			return;

		subViewers[index].setValue(value, context, descrip, typeName, valueIsNull);

		SwingUtilities.invokeLater(
				() -> {
					JComponent subviewPanel = null;
					if ( value != null )
					{
						subviewPanel = (subViewerCount == 1 ? subViewers[0].getComponent() : splitPane);
						initData.setSubviewPanel(subviewPanel, SubviewerPosition.BOTTOM);
					}

					if ( subviewHidden == (subviewPanel == null) )
						return;

					if ( value == null )
						initData.setSubviewPanel(null, SubviewerPosition.BOTTOM);

					subviewHidden = subviewPanel == null;
				}
			);
	}

	/**
	 * update size label
	 * 
	 * @param sz string
	 */
	public void setSizeLabelText(final String sz)
	{
		sizeLabel.setText(sz);
	}

	/**
	 * Set field keeping track of whether we have an object or not and show or hide
	 * buttons for choosing Embedded and Simple.
	 *
	 * @param newVIO true if valuesAreObjects
	 * @return whether valuesAreObjects really changed
	 */
	public boolean setValuesAreObjects(final boolean newVIO)
	{
		if ( valuesAreObjects == newVIO )
			return false;

		valuesAreObjects = newVIO;

		if ( embeddedButton != null )
			embeddedButton.setVisible(valuesAreObjects);

		if ( noSimpleForPrimitives() && simpleButton != null )
			simpleButton.setVisible(valuesAreObjects);

		return true;
	}

	/**
	 * @return whether to show embedded.
	 */
	public boolean showEmbedded()
	{
		if ( getCurrentSettings().showEmbedded || isRoundShown() )
			return true;

		return !valuesAreObjects;
	}

	/**
	 * @return whether the current settings show reversed.
	 */
	public boolean showReversed()
	{
		return getCurrentSettings().showReversed;
	}

	/**
	 * @return whether to show round nodes.
	 */
	public boolean showRound()
	{
		return isRoundShown();
	}

	/**
	 * @return whether to show simple.
	 */
	public boolean showSimple()
	{
		if ( getCurrentSettings().showSimple || isRoundShown() )
			return true;

		return false;
	}

	/**
	 * @return whether the current settings show vertical.
	 */
	public boolean showVertical()
	{
		return getCurrentSettings().showVertical;
	}

	/**
	 * Sets the message shown on the size limit panel.
	 * 
	 * @param lblText   label text
	 */
	public void sizeLimitExceeded(final String lblText)
	{
		sizeLimitMessage = lblText;
	}

	/**
	 * Writes the settings that differ from the reference settings.
	 * 
	 * @param dom     the DOM
	 * @param uiElt   element to write to
	 * @return whether anything was written.
	 */
	@Override
	public boolean toXML(final Document dom, final Element uiElt)
	{
		final Settings current = getCurrentSettings();
		final Settings reference = getRefSettings();
		if ( current.fScale != reference.fScale ||
			current.elementChars != reference.elementChars ||
			current.showVertical != reference.showVertical ||
			current.showReversed != reference.showReversed ||
			current.showEmbedded != reference.showEmbedded ||
			current.showSimple != reference.showSimple ||
			current.showRound != reference.showRound ||
			current.animate != reference.animate ||
			current.animateDelay != reference.animateDelay )
		{
			if ( current.fScale != reference.fScale )
				XmlUtil.appendIntElement(dom, uiElt, STRINGS[3], current.fScale);
			
			if ( current.elementChars != reference.elementChars )
				XmlUtil.appendIntElement(dom, uiElt, STRINGS[59], current.elementChars);
			
			if ( current.showVertical != reference.showVertical )
				XmlUtil.appendBooleanElement(dom, uiElt, STRINGS[52], current.showVertical);
			
			if ( current.showReversed != reference.showReversed )
				XmlUtil.appendBooleanElement(dom, uiElt, STRINGS[45], current.showReversed);
			
			if ( current.showEmbedded != reference.showEmbedded )
				XmlUtil.appendBooleanElement(dom, uiElt, STRINGS[39], current.showEmbedded);
			
			if ( current.showSimple != reference.showSimple )
				XmlUtil.appendBooleanElement(dom, uiElt, STRINGS[17], current.showSimple);
			
			if ( current.showRound != reference.showRound )
				XmlUtil.appendBooleanElement(dom, uiElt, STRINGS[14], current.showRound);
			
			if ( current.animate != reference.animate )
				XmlUtil.appendBooleanElement(dom, uiElt, STRINGS[21], current.animate);
			
			if ( current.animateDelay != reference.animateDelay )
				XmlUtil.appendIntElement(dom, uiElt, STRINGS[56], current.animateDelay);
			
			return true;
		}

		return false;
	}

	/**
	 * Builds the GUI if needed and shows the error, size limit or normal panel.
	 */
	public void updateGui()
	{
		updateRequested = true;

		if ( guiPanel == null )
			buildGui();

		errorArea.setText(errorMessage == null ? "" : errorMessage);
		final String sizeMessage = sizeLimitRequested ? null : sizeLimitMessage;
		sizeLimitArea.setText(sizeMessage == null ? "" : sizeMessage);

		if ( errorMessage != null )
			initData.setMainPanel(errorPanel, 1);
		else if ( sizeMessage != null )
			initData.setMainPanel(sizeLimitPanel, 2);
		else
			initData.setMainPanel(normalPanel, 0);

		updateSizeLimitLabel();
	}

	/**
	 * @return whether the values are objects.
	 */
	public boolean valuesAreObjects()
	{
		return valuesAreObjects;
	}

	/**
	 * Assemble the toolbars and add them as the controls.
	 */
	private void setupControls()
	{
		final Box box = new Box(BoxLayout.Y_AXIS);
		box.add(createToolBar());

		if ( createData.supportsAnimation() && (viewFlags & ANIMATE) != 0 )
			box.add(createAnimateToolBar());

		initData.setControls(box);
	}

	/**
	 * Creates the components and the controls.
	 */
	private void buildGui()
	{
		createComponents();
		setupControls();
	}

	/**
	 * Creates the normal, error and size limit panels.
	 */
	private void createComponents()
	{
		guiPanel = createGui();
		guiPanel.setDoubleBuffered(true);

		normalPanel.setOpaque(false);
		normalPanel.setLayout(new BorderLayout());
		normalPanel.add(guiPanel, STRINGS[47]);

			{
				sizeLimitLabel = new JLabel("");
				sizeLimitLabel.setVisible(false);
				normalPanel.add(sizeLimitLabel, STRINGS[18]);

				if ( subViewerCount > 1 )
				{
					splitPane = new BNSplitPane(JSplitPane.HORIZONTAL_SPLIT);
					splitPane.setDividerLocation(1.0);
					splitPane.setResizeWeight(0.5);
					splitPane.setOneTouchExpandable(true);
					splitPane.setLeftComponent(subViewers[0].getComponent());
					splitPane.setRightComponent(subViewers[1].getComponent());
				}
			}

			{
				errorPanel = new ErrorPanel();
				errorPanel.setBorder(ColorFactory.getInstance().getPanelBorder());

				// error area displays error messages
				errorArea = new MessageTextArea(1, 25, STRINGS[7]);
				errorArea.setEditable(false);
				errorArea.setLineWrap(true);
				errorArea.setWrapStyleWord(true);

				final ErrorScrollPane sp = new ErrorScrollPane(this, errorArea);
				errorPanel.add(sp, 1439);
				errorPanel.addButtons(STRINGS[28], null, 515, (ActionListener) e -> {
						setError(null);
						updateGui();
					});
            
				errorPanel.completeLayout();
			}

			{
				sizeLimitPanel = new FormPanel();
				sizeLimitPanel.setBorder(ColorFactory.getInstance().getPanelBorder());
				sizeLimitArea = new MessageTextArea(STRINGS[23]);
				sizeLimitArea.setEditable(false);
				sizeLimitArea.setLineWrap(true);
				sizeLimitArea.setWrapStyleWord(true);
				sizeLimitPanel.add(new JScrollPane(sizeLimitArea), 543);

				sizeLimitPanel.addButtons(STRINGS[16], null, 515, (ActionListener) e -> {
					final String action = e.getActionCommand();

						if ( action.equals(STRINGS[15]) )
						{
							sizeLimitMessage = null;
							changeSizeLimit();
						}
						else
						{
							sizeLimitRequested = true;
							updateGui();
						}
					});

				sizeLimitPanel.completeLayout();
			}

		initData.setMainPanel(normalPanel, 0);
	}

	/**
	 * Create the animation tool bar.
	 */
	private JToolBar createAnimateToolBar()
	{
		animateToolBar = new PlainToolBar();
		animateToolBar.setVisible(getCurrentSettings().animate);
		animateToolBar.setMargin(new Insets(0, 0, 0, 0));
		animateToolBar.setFloatable(false);

		animateToolBar.add(new JLabel(STRINGS[33]));

		final DelayLabel label = new DelayLabel(this, formatDelay(getCurrentSettings().animateDelay));
		final JSlider slider = new JSlider(0, 80, getCurrentSettings().animateDelay / 50);
		slider.getAccessibleContext().setAccessibleName(STRINGS[35]);
		slider.setMajorTickSpacing(20);
		slider.setPaintTicks(false);
		slider.setToolTipText(STRINGS[32]);
		slider.addChangeListener((ChangeEvent e) -> {
				final int value = slider.getValue() * 50;

				if ( getCurrentSettings().animateDelay != value )
					getCurrentSettings().animateDelay = value;

				getPerClassSettings().animateDelay = value;
				label.setText(formatDelay(value));
				initData.stateChanged();
			});

		animateToolBar.add(slider);
		animateToolBar.add(label);

		return animateToolBar;
	}

	/**
	 * Return a string of a delay value in seconds.
	 * 
	 * @param msDelay  delay value in milliseconds
	 * @return string
	 */
	private static String formatDelay(final int msDelay)
	{
		return String.format(STRINGS[53], msDelay / 1000.0) + STRINGS[27];
	}

	/**
	 * Create the settings tool bar.
	 */
	private JToolBar createToolBar()
	{
		final JToolBar toolBar = new PlainToolBar();
		toolBar.setMargin(new Insets(0, 0, 0, 0));
		toolBar.setFloatable(false);

			// rotate button, or vert/horiz toggle
			if ( (viewFlags & VERTICAL) != 0 && (viewFlags & REVERSIBLE) != 0 )
			{
				final int index = orientation + (counterClockwise ? 3 : 1);
				final ActionKind key = DIRECTIONS[index % 4];
				rotateButton = new IconButton(null, FileActionFactory.getIcon(key), STRINGS[60]);
				rotateButton.setToolTipText(STRINGS[34] + DIRECTION_NAMES[index % 4] + "");
				rotateButton.addActionListener(e -> {
					final int o = orientation + (counterClockwise ? 3 : 1);
					orientation = o % 4;
					final boolean vertical = (orientation & 1) != 0;
					final boolean reversed = (orientation & 2) != 0;
						
						if ( getCurrentSettings().showVertical != vertical || getCurrentSettings().showReversed != reversed )
						{
							updateRotateButton();
						
							getCurrentSettings().showVertical = vertical;
							getCurrentSettings().showReversed = reversed;
							getPerClassSettings().showVertical = vertical;
							getPerClassSettings().showReversed = reversed;
							initData.setAnchor(ANCHORS[orientation], true);
							configure();
							initData.stateChanged();
						}
					});

				toolBar.add(rotateButton);
				updateRotateButton();
			}
			else if ( (viewFlags & VERTICAL) != 0 )
			{
				verticalButton = new IconToggleButton(STRINGS[54], STRINGS[51],
					FileActionFactory.getIcon(ActionKind.VERTICAL), FileActionFactory.getIcon(ActionKind.HORIZONTAL), STRINGS[5], getCurrentSettings().showVertical);
				verticalButton.addActionListener(e -> {
						if ( getCurrentSettings().showVertical != verticalButton.isOn() )
						{
							getCurrentSettings().showVertical = verticalButton.isOn();
							getPerClassSettings().showVertical = getCurrentSettings().showVertical;
							configure();
							initData.stateChanged();
						}
					});

				toolBar.add(verticalButton);
			}

			embeddedButton = new IconToggleButton(STRINGS[24], STRINGS[49],
					FileActionFactory.getIcon(ActionKind.EMBEDDED), FileActionFactory.getIcon(ActionKind.UNEMBEDDED), STRINGS[19], getCurrentSettings().showEmbedded);
			embeddedButton.setVisible(valuesAreObjects);
			embeddedButton.addActionListener(e -> {
					if ( getCurrentSettings().showEmbedded != embeddedButton.isOn() )
					{
							getCurrentSettings().showEmbedded = embeddedButton.isOn();
							getPerClassSettings().showEmbedded = getCurrentSettings().showEmbedded;
							configure();
							initData.stateChanged();
						}
					});

			toolBar.add(embeddedButton);

			simpleButton = new IconToggleButton(STRINGS[43], STRINGS[13],
					FileActionFactory.getIcon(ActionKind.SIMPLE), FileActionFactory.getIcon(ActionKind.NORMAL), STRINGS[57], getCurrentSettings().showSimple);

			if ( noSimpleForPrimitives() )
				simpleButton.setVisible(valuesAreObjects);

			simpleButton.addActionListener(e -> {
					if ( getCurrentSettings().showSimple != simpleButton.isOn() )
					{
							getCurrentSettings().showSimple = simpleButton.isOn();
							getPerClassSettings().showSimple = getCurrentSettings().showSimple;
							configure();
							initData.stateChanged();
						}
					});

				toolBar.add(simpleButton);

			if ( (viewFlags & ROUND) != 0 )
			{
				roundButton = new IconToggleButton(STRINGS[38], STRINGS[10],
					FileActionFactory.getIcon(ActionKind.ROUND_NODE), FileActionFactory.getIcon(ActionKind.RECT_NODE), STRINGS[22], getCurrentSettings().showRound);
				roundButton.addActionListener(e -> {
						if ( getCurrentSettings().showRound != roundButton.isOn() )
						{
							final boolean isRound = roundButton.isOn();
							getCurrentSettings().showRound = isRound;
							getPerClassSettings().showRound = getCurrentSettings().showRound;

							embeddedButton.setEnabled(!isRound);
							simpleButton.setEnabled(!isRound);

							configure();
							initData.stateChanged();
						}
					});

				toolBar.add(roundButton);
			}

			embeddedButton.setEnabled(!isRoundShown());
			simpleButton.setEnabled(!isRoundShown());

			// animate
			if ( createData.supportsAnimation() && (viewFlags & ANIMATE) != 0 )
			{
				animateButton = new IconToggleButton(STRINGS[58], STRINGS[29],
					FileActionFactory.getIcon(ActionKind.ANIMATE_ON), FileActionFactory.getIcon(ActionKind.ANIMATE_OFF), STRINGS[31], getCurrentSettings().animate);
				animateButton.addActionListener(e -> {
						if ( getCurrentSettings().animate != animateButton.isOn() )
						{
							getCurrentSettings().animate = animateButton.isOn();
							getPerClassSettings().animate = getCurrentSettings().animate;
							animateToolBar.setVisible(getCurrentSettings().animate);
							configure();
							initData.stateChanged();
						}
					});

				toolBar.add(animateButton);
			}

			if ( toolBarButtons != null )
			{
				for ( AbstractButton button : toolBarButtons )
				{
					toolBar.add(button);
				}
			}

			toolBar.addSeparator();

			// Let the user adjust the element width.
			{
				final JPanel panel = new JPanel(false);
				panel.setLayout(new BorderLayout());
				panel.setBorder(BorderFactory.createEtchedBorder());

				elementCharsSlider = new JSlider(MIN_ELEMENT_CHARS, MAX_ELEMENT_CHARS, getCurrentSettings().elementChars);
				final AccessibleContext elementCharsACContext = elementCharsSlider.getAccessibleContext();
				elementCharsACContext.setAccessibleName(STRINGS[9]);
				elementCharsSlider.setMajorTickSpacing(30);
				elementCharsSlider.setPaintTicks(false);

				panel.add(new JLabel(STRINGS[59]), STRINGS[30]);
				panel.add(elementCharsSlider, STRINGS[4]);

				final SizeProbeLabel label = new SizeProbeLabel();
				label.setValue((double) getCurrentSettings().elementChars / 10.0);
				panel.add(label, STRINGS[20]);
				toolBar.add(panel);

				elementCharsSlider.addChangeListener((ChangeEvent e) -> {
						final int value = elementCharsSlider.getValue();

						if ( getCurrentSettings().elementChars != value )
						{
							getCurrentSettings().elementChars = value;
							label.setValue((double) value / 10.0);

							configure();
							initData.stateChanged();
						}

						getPerClassSettings().elementChars = value;
					});
			}

			toolBar.addSeparator();

			// Let the user adjust the font scale.
			{
				final JPanel panel = new JPanel(false);
				panel.setLayout(new BorderLayout());
				panel.setBorder(BorderFactory.createEtchedBorder());

				fontScaleSlider = new JSlider(-20, 80, getCurrentSettings().fScale);
				fontScaleSlider.getAccessibleContext().setAccessibleName(STRINGS[50]);
				fontScaleSlider.setMajorTickSpacing(10);
				fontScaleSlider.setPaintTicks(false);

				panel.add(new JLabel(STRINGS[3]), STRINGS[2]);
				panel.add(fontScaleSlider, STRINGS[4]);

				final SizeProbeLabel label = new SizeProbeLabel();
				panel.add(label, STRINGS[41]);
				toolBar.add(panel);

				label.setValue(Math.pow(2.0, (getCurrentSettings().fScale - 40) / 20.0));
				fontScaleSlider.addChangeListener((ChangeEvent e) -> {
						final int value = fontScaleSlider.getValue();

						if ( getCurrentSettings().fScale != value )
						{
							getCurrentSettings().fScale = value;
							label.setValue(Math.pow(2.0, (value - 40) / 20.0));

							configure();
							initData.stateChanged();
						}

						getPerClassSettings().fScale = value;
					});
			}

			toolBar.addSeparator();

			// size
			sizeLabel = new JLabel();
			toolBar.add(sizeLabel);

		return toolBar;
	}

	/**
	 * Initialize settings from the default accessors.
	 * 
	 * @param settings  settings to initialize
	 */
	private void initSettings(final Settings settings)
	{
		settings.showVertical = isVertical();
		settings.showReversed = isReversed();
		settings.showEmbedded = isEmbedded();
		settings.showSimple = isSimple();
		settings.showRound = isRound();

		settings.elementChars = getElementWidth();

		if ( settings.elementChars < MIN_ELEMENT_CHARS )
			settings.elementChars = MIN_ELEMENT_CHARS;
		if ( settings.elementChars > MAX_ELEMENT_CHARS )
			settings.elementChars = MAX_ELEMENT_CHARS;
	}

	/**
	 * Updates the rotate button icon and tooltip to match orientation.
	 */
	private void updateRotateButton()
	{
		final int index = orientation + (counterClockwise ? 3 : 1);
		final ActionKind key = DIRECTIONS[index % 4];
		rotateButton.setIcon(FileActionFactory.getIcon(key));
		rotateButton.setToolTipText(STRINGS[1] + DIRECTION_NAMES[index % 4] + "");
	}

	/**
	 * @return whether round is selected and the round button exists.
	 */
	private boolean isRoundShown()
	{
		return getCurrentSettings().showRound && roundButton != null;
	}

	/**
	 * Show the size limit label if the user chose to view past the size limit.
	 */
	private void updateSizeLimitLabel()
	{
		if ( sizeLimitMessage != null && sizeLimitRequested )
		{
			sizeLimitLabel.setText(STRINGS[6]);
			sizeLimitLabel.setVisible(true);
		}
		else
		{
			sizeLimitLabel.setVisible(false);
		}
	}

	/**
	 * Add a button to the start of this viewer's extra toolbar buttons.
	 * 
	 * @param button  a button to add
	 */
	protected void addToolBarButton(final AbstractButton button)
	{
		if ( toolBarButtons == null )
			toolBarButtons = new ArrayList<>();

		toolBarButtons.add(0, button);
	}

	/**
	 * @return the current settings.
	 */
	protected T getCurrentSettings()
	{
		return currentSettings;
	}

	/**
	 * Reference settings, created on first use.
	 * 
	 * @return the reference settings.
	 */
	protected T getRefSettings()
	{
		if ( refSettings != null )
			return refSettings;

		refSettings = createGlobalSettings();
		initSettings(refSettings);

		return refSettings;
	}

	/**
	 * @param initElt  element to read settings from
	 */
	protected void init(final Element initElt)
	{
		final Settings settings = getCurrentSettings();

		try
		{
			settings.fScale = XmlUtil.getInteger(initElt, STRINGS[40], false, settings.fScale);

			final Integer w = XmlUtil.findInteger(initElt, STRINGS[44], false);
				if ( w != null )
			{
					final int val = w.intValue();
					final int min = MIN_ELEMENT_CHARS;
					final int max = MAX_ELEMENT_CHARS;
					settings.elementChars = Math.max(Math.min(val, max), min);
				}

			settings.showVertical = XmlUtil.getBoolean(initElt, STRINGS[36], false, settings.showVertical);
			settings.showReversed = XmlUtil.getBoolean(initElt, STRINGS[48], false, settings.showReversed);
			settings.showEmbedded = XmlUtil.getBoolean(initElt, STRINGS[25], false, settings.showEmbedded);
			settings.showSimple = XmlUtil.getBoolean(initElt, STRINGS[8], false, settings.showSimple);
			settings.showRound = XmlUtil.getBoolean(initElt, STRINGS[12], false, settings.showRound);
			settings.animate = XmlUtil.getBoolean(initElt, STRINGS[11], false, settings.animate);

			final Integer pause = XmlUtil.findInteger(initElt, STRINGS[46], false);

				if ( pause != null )
				{
					final int val = pause.intValue();
					final int min = 0;
					final int max = MAX_ANIMATE_DELAY;
					final int newVal = Math.max(Math.min(val, max), min);
					settings.animateDelay = newVal;
				}
			}
			catch ( final XmlParseException e )
			{
				/* ignore and take defaults */
			}

		orientation = (settings.showVertical ? 1 : 0) + (settings.showReversed ? 2 : 0);
		initData.setAnchor(ANCHORS[orientation], false);
	}

	@Override
	protected Font scaleFont(final Font f_)
	{
		final int desiredPoints = getCurrentSettings().fScale;
		final float fsizeFactor = (float) Math.pow(2, (desiredPoints - 40) / 20.0);
		final float fsize = (float) f_.getSize();
		final float factor = (float) getScale();

		final Font f = f_.deriveFont(Font.BOLD, fsize * fsizeFactor * factor);
		return f;
	}

	@Override
	public void destroy()
	{
	}

	/**
	 * @return navigation info lines.
	 */
	public abstract List<? extends String> getNavInfo();

	/**
	 * Convenience accessor
	 * 
	 * @return context
	 */
	public ViewerInitData getVIData()
	{
		return initData;
	}

	@Override
	public boolean canReanalyze()
	{
		return false;
	}

	@Override
	public void reanalyze()
	{
	}

	/**
	 * Handles a navigation key.
	 * 
	 * @param keyCode
	 * @param isEnter
	 * @param shifted
	 */
	public abstract void keyMove(int keyCode, boolean isEnter, boolean shifted);

	/**
	 * Get info for accessibility readers.
	 * 
	 */
	protected AccessibleContext getAccessibleMainContext()
	{
		return normalPanel.getAccessibleContext();
	}

	private static char[] toChars(final String s)
	{
		final char[] chars = s.toCharArray();
		if ( chars.length < 2 )
			chars[0] ^= 0x1b;
		return chars;
	}

	private static String decode(final int key, final char[] chars)
	{
		for ( int i = 0; i < chars.length; i++ )
		{
			final int mask;
			switch ( i % 7 )
			{
				case 0:
					mask = 74;
					break;
				case 1:
					mask = 21;
					break;
				case 2:
					mask = 40;
					break;
				case 3:
					mask = 9;
					break;
				case 4:
					mask = 41;
					break;
				case 5:
					mask = 9;
					break;
				default:
					mask = 27;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	/**
	 * Root panel of the viewer; paints the border and the focus highlight.
	 * 
	 */
	public class MainRoot extends JPanel
		implements ViewerDefaultSize, ViewerTransparency, ShortcutInfoSource
	{
		/**
		 * Constructor
		 */
		public MainRoot()
		{
			setFocusable(true);
			addFocusListener(new FocusHandler(this, PresentationView.this));
			KeyMovement.setup(this, (keyCode, isEnter, shifted) -> PresentationView.this.keyMove(keyCode, isEnter, shifted));
		}

		/**
		 * Repaint the border edges.
		 */
		final void repaintEdges()
		{
			final int thickness = Sizes.getVeryThinEdge(getFontMetrics(getFont()).getHeight());
			final Rectangle r = getVisibleRect();
			repaint((int) r.getX(),
					(int) r.getY(), (int) r.getWidth(), thickness);
			repaint((int) r.getX(),
					(int) r.getY(), thickness, (int) r.getHeight());
			repaint((int) r.getX(),
					(int) (r.getY() + r.getHeight() - thickness), (int) r.getWidth(), thickness);
			repaint((int) (r.getX() + r.getWidth() - thickness),
					(int) r.getY(), thickness, (int) r.getHeight());
		}

		/**
		 * Update the GUI when added, if an update was requested.
		 */
		@Override
		public void addNotify()
		{
			super.addNotify();
			if ( updateRequested )
				updateGui();
		}

		/**
		 * Uses the GUI panel's size if it provides one, plus the size limit label if visible.
		 */
		@Override
		public Dimension getViewerSize()
		{
			final Dimension rtn = getPreferredSize();
			if ( guiPanel instanceof ViewerDefaultSize )
			{
				final Dimension guiSize = ((ViewerDefaultSize) guiPanel).getViewerSize();
				if ( guiSize == null )
					return rtn;

				final Dimension rtn2 = new Dimension(guiSize);

					if ( sizeLimitLabel.isVisible() )
					{
						final Dimension labelSize = sizeLimitLabel.getPreferredSize();
						rtn2.height = guiSize.height + labelSize.height;
					}

				return rtn2;
			}

			return rtn;
		}

		/**
		 * Paint a red border while focused.
		 */
		@Override
		public void paint(final Graphics g)
		{
			super.paint(g);
			if ( hasFocus() )
			{
				final int edgePixelWidth = Sizes.getVeryThinEdge(getFontMetrics(getFont()).getHeight());

				final ColorFactory factory = ColorFactory.getInstance();
				final Color primary = factory.getColor(Colors.HL_RED);
				final Color secondary = factory.getColor(Colors.BG_RED);

				final Color blended = ColorBlender.blend(getBackground(), getForeground(), secondary, primary);
				g.setColor(blended);
				g.setColor(Color.RED);
				final Rectangle r = getVisibleRect();
					
					if ( r.width > 0 && r.height > 0 )
					{
						g.fillRect((int) r.getX(),
							(int) r.getY(), (int) r.getWidth(), edgePixelWidth);
						g.fillRect((int) r.getX(),
							(int) r.getY(), edgePixelWidth, (int) r.getHeight());
						g.fillRect((int) r.getX(),
							(int) (r.getY() + r.getHeight() - edgePixelWidth), (int) r.getWidth(), edgePixelWidth);
						g.fillRect((int) (r.getX() + r.getWidth() - edgePixelWidth),
							(int) r.getY(), edgePixelWidth, (int) r.getHeight());
					}
				}
		}

		/**
		 * Paint the border and background unless transparent.
		 * 
		 * @param g  what to paint on
		 */
		@Override
		public void paintComponent(final Graphics g)
		{
			final Graphics2D g2 = (Graphics2D) g;

			ComponentUtil.applyRenderHints(g2, true);

			super.paintComponent(g);

			if ( viewerTransparent )
				return;

			final int inset = Sizes.getVeryThinEdge(getFontMetrics(getFont()).getHeight());
			g.setColor(ColorFactory.getInstance().getColor(Colors.FG));
			g.fillRect(0, 0, getWidth(), inset);
			g.fillRect(0, 0, inset, getHeight());
			g.fillRect(0, getHeight() - inset, getWidth(), inset);
			g.fillRect(getWidth() - inset, 0, inset, getHeight());

			if ( getWidth() > inset + inset )
			{
				g.setColor(ColorFactory.getInstance().getColor(Colors.BG));
				g.fillRect(inset, inset, getWidth() - inset - inset, getHeight() - inset - inset);
			}
		}

		/**
		 * Mutator for transparency.
		 * 
		 * @param transparent  skip painting the border and background?
		 */
		@Override
		public void setViewerTransparent(final boolean transparent)
		{
			viewerTransparent = transparent; // used by paintComponent.
		}

		/**
		 * Reconfigure the viewer when the UI changes.
		 */
		@Override
		public void updateUI()
		{
			super.updateUI();
			if ( guiPanel != null )
				configure();
		}

		/**
		 * Provide the navigation info.
		 * 
		 * @return the info
		 */
		@Override
		public List<? extends String> getCurrentInfo()
		{
			return getNavInfo();
		}

		/**
		 * Accessibility context info
		 * 
		 * @return context object
		 */
		@Override
		public AccessibleContext getAccessibleContext()
		{
			if ( accessibleContext == null )
				accessibleContext = new AccessibleMainComponent();

			return accessibleContext;
		}

		/**
		 * Accessibility info for the root panel.
		 * 
		 */
		protected class AccessibleMainComponent extends JComponent.AccessibleJComponent
		{
			protected AccessibleMainComponent()
			{
				super();
			}

			/**
			 * Get the role of this panel
			 */
			@Override
			public AccessibleRole getAccessibleRole()
			{
				return AccessibleRole.SWING_COMPONENT;
			}
		}
	}

	/**
	 * Dialog that asks the user for a new size limit.
	 */
	public static class SizeLimitDialog extends SolsaVoDialog
	{
		private JTextField input;
		private int value = -1;
		private int minLimit;
		private int maxLimit;
		private static final String[] DIALOG_STRINGS;

		static
		{
			final String[] decoded = new String[11];
			int count = 0;
			String packed = "";
			int length = packed.length();
			char chunkLength = '\u0014';
			int pos = -1;
			outer:
			while ( true )
			{
				int key = 12;
				pos++;
				String chunk = packed.substring(pos, pos + chunkLength);
				int stage = -1;
				while ( true )
				{
					final String text = decodeDialog(key, dialogChars(chunk));
					switch ( stage )
					{
						case 0:
							decoded[count++] = text;
							if ( (pos += chunkLength) < length )
							{
								chunkLength = packed.charAt(pos);
								break;
							}
							break outer;
						default:
							decoded[count++] = text;
							if ( (pos += chunkLength) < length )
							{
								chunkLength = packed.charAt(pos);
								continue outer;
							}
							packed = "";
							length = packed.length();
							chunkLength = '\u0006';
							pos = -1;
							break;
					}
					key = 45;
					pos++;
					chunk = packed.substring(pos, pos + chunkLength);
					stage = 0;
				}
			}
			DIALOG_STRINGS = decoded;
		}

		/**
		 * Create the dialog.
		 * 
		 * @param owningWindow owner
		 * @param label        label text
		 * @param maximum      limit above which the user is warned
		 * @param minimum      smallest allowed limit
		 */
		public SizeLimitDialog(final Window owningWindow, final String label, final int maximum, final int minimum)
		{
			super(owningWindow, EnumSet.of(Flags.MODAL));
			buildLayout(label, maximum, minimum);
		}

		/**
		 * Handles the dialog's buttons.
		 * 
		 * @param e   the action event
		 */
		private void handleAction(final ActionEvent e)
		{
			final String action = e.getActionCommand();
				if ( action.equals(DIALOG_STRINGS[2]) )
			{
				final String v = input.getText();
				try
				{
					value = Integer.parseInt(v);
				}
				catch ( final NumberFormatException ex )
				{
					final String message = DIALOG_STRINGS[3] + v + DIALOG_STRINGS[0];
					MessageDialog.showError(SizeLimitDialog.this, message);
					return;
				}

				if ( value < minLimit )
				{
					final String message = DIALOG_STRINGS[7] + minLimit + "";
					MessageDialog.showError(SizeLimitDialog.this, message);
					value = -1;
					return;
				}

				if ( value > maxLimit )
				{
					final boolean gameOver = MessageDialog.confirmCancel(SizeLimitDialog.this, DIALOG_STRINGS[10], DIALOG_STRINGS[8]);
					if ( gameOver )
					{
						value = -1;
						return;
					}
				}

				dispose();
			}
			else if ( action.equals(DIALOG_STRINGS[9]) )
			{
				value = -1;
				dispose();
			}
		}

		private void buildLayout(final String label, final int maximum, final int minimum)
		{
			maxLimit = maximum;
			minLimit = minimum;

			// dialog window
			setTitle(DIALOG_STRINGS[6]);
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

			final FormPanel outerform = new FormPanel();
			getContentPane().add(outerform);

			// label
			outerform.addLabel(label, 34305);

			final String inputTooltip = DIALOG_STRINGS[1];
			outerform.addLabel(inputTooltip, 34305);

			input = new HintTextField(inputTooltip);
			outerform.add(input, 3);

			outerform.addButtons(DIALOG_STRINGS[4], DIALOG_STRINGS[5], 515,
					(final ActionEvent e) -> {
							handleAction(e);
						});

			outerform.completeLayout();

			pack();
		}

		private static char[] dialogChars(final String s)
		{
			final char[] chars = s.toCharArray();
			if ( chars.length < 2 )
				chars[0] ^= 0x21;
			return chars;
		}

		private static String decodeDialog(final int key, final char[] chars)
		{
			for ( int i = 0; i < chars.length; i++ )
			{
				final int mask;
				switch ( i % 7 )
				{
					case 0:
						mask = 4;
						break;
					case 1:
						mask = 12;
						break;
					case 2:
						mask = 41;
						break;
					case 3:
						mask = 109;
						break;
					case 4:
						mask = 2;
						break;
					case 5:
						mask = 69;
						break;
					default:
						mask = 33;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
			return new String(chars).intern();
		}
	}

	/**
	 * Viewer settings.
	 */
	protected static class Settings implements Cloneable
	{
		public boolean showVertical;
		public boolean showReversed;
		public boolean showEmbedded;
		public boolean showSimple;
		public boolean showRound;
		public int elementChars = 40;
		public int fScale = 40;
		public boolean animate = true;
		public int animateDelay = 1000;

		/**
		 * @return a shallow copy, or null if cloning fails.
		 */
		public Settings getCopy()
		{
			try
			{
				return (Settings) clone();
			}
			catch ( final CloneNotSupportedException e )
			{
				return null;
			}
		}
	}
}
