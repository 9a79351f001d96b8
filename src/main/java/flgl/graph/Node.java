package flgl.graph;

import flgl.gui_util.OutlineColor;
import flgl.util.DDimension;
import flgl.util.DDimension3;
import flgl.util.DPoint;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;

import unnamed.ClassNames;
import unnamed.ComponentUtil;

/**
 * a node in a graph. The most important part is generated from a GMLObject.<br />
 * A value of null for a font or a color means the default color or font.
 */
public class Node
{
	public final static int BELOW	= 0;
	public final static int IN		= 1;
	public final static int CENTER	= 2;
	
	public final static int RESIZE	=  1;
	public final static int RESCALE	=  2;
	public final static int MOVE	=  4;
	public final static int DELETE	=  8;
	public final static int EDIT_LABEL = 16;
	
	public final static int ALL		= 31;
	
	private static GlobalProperties defaultGlobalProperties = null;
	
	public interface GlobalProperties
	{
		public int getAllowedActions();
		public boolean useAntialiasedText();
		public boolean useDefaultLabel();
	}

	private static Color defaultColor = null;

		/* Node ist versteckt */
	private final static int HIDDEN_FLAG = 0x0001;
		/* Node ist ein Dummy-Node */
	private final static int DUMMY_FLAG = 0x0002;

	public Object nodeData;

	public int[] labelFontProperties;
	
	private final GlobalProperties globalProperties;
	
	private final IntSet children;	// IntSet<node indices>
									// contains all childs
							
	/*===============================================================================================
										 Variables
	===============================================================================================*/

	private Font font;
	private Color background;
	private Color foreground;
	private Color textColor;

	private double x;
	private double y;
	private double z;
	private DPoint3 savedPosition;

	private DDimension3 savedBounds;
	private double width;
	private double height;
	private double depth;

	private boolean hidden;
	private boolean temporarilyHidden;

	private String[] labelLines;
	private int labelPosition;

	private int hMargin = 5;
	private int vMargin = 5;

	private boolean dummyNode;

		/* index of this node */
	private int index;

		/* node id for output to  file */
	private int id;
	private boolean hasId;

	private int allowedActions;
	
	private final long creationIndex;
	private static long nextCreationIndex = 0;
	
	// decoded string table
	private final static String[] STRINGS;
	static
	{	String[] decoded = new String[34];
		int count = 0;
		String encodedString = "";
		int l = "".length();
		char cm = (char)17;
		int x = -1;
		outer:
		while (true)
		{	int magic = 22;
			x++;
			String val = encodedString.substring(x, x + cm);
			int stage = -1;
			while (true)
			{	String decodedValue = decodeString(magic, decodeChars(val));
				switch (stage)
				{	case 0:
						decoded[count++] = decodedValue;
						if ((x += cm) < l)
						{	cm = encodedString.charAt(x);
							break;
						}
						STRINGS = decoded;
						break outer;
					default:
						decoded[count++] = decodedValue;
						if ((x += cm) < l)
						{	cm = encodedString.charAt(x);
							continue outer;
						}
						encodedString = "";
						l = "".length();
						cm = (char)14;
						x = -1;
						break;
				}
				magic = 42;
				x++;
				val = encodedString.substring(x, x + cm);
				stage = 0;
			}
		}
	}
	
	/*===============================================================================================
	 Konstruktoren
	===============================================================================================*/

		/**
		 * Konstruktor fuer einen dummy node. Ein Dummy-Node ist 0x0!
		 * 
		 * @param globalProperties the global properties
		 */
	public Node(boolean isDummyNode, GlobalProperties globalProperties)
	{	
		this(globalProperties);
		dummyNode = isDummyNode;
		if (dummyNode)
			height = width = 0;
	} // Ende Node(boolean, GlobalProperties)

	/**
	 * Konstruktor einen normalen Knotens
	 */
	public Node(GlobalProperties globalProperties)
	{	
		if (globalProperties == null)
		{
			if (defaultGlobalProperties == null)
				defaultGlobalProperties = new NodeGlobalProperties();
			
			this.globalProperties = defaultGlobalProperties;
		}
		else
			this.globalProperties = globalProperties;


			// set position and dimension
		x = y = z = 0;
		width = height = 1;
		depth = 0;

			// set label
		labelLines = new String[0];

		dummyNode = false;
		hasId = false;
		allowedActions = this.globalProperties.getAllowedActions();

		index = -1;
		children = new IntSet();
		
		creationIndex = nextCreationIndex++;
	} // Ende Node(GlobalProperties)

	/**
	 * Konstruktor eines Knotens aus einem GMLObject
	 * 
	 * @param obj GMLObject, der einen Knoten repraesentiert
	 */
	public Node(GMLObject obj, GlobalProperties globalProperties)
	{	
		this(globalProperties);

		GMLObject graphics;
		Double value;

		if ((graphics = obj.getGMLSubObject(STRINGS[11], 3, false)) != null)
		{
			GMLObject point;

				/* position */
			if ((point = graphics.getGMLSubObject(STRINGS[26], 3, false)) != null)
			{
				if ((value = (Double) point.getValue("", 1)) != null)
					x = value;
				if ((value = (Double) point.getValue("", 1)) != null)
					y = value;

					/* evtl. noch z */
				if ((value = (Double) point.getValue("", 1)) != null)
					z = value;

					/* Hintergrundfarbe */
				Integer val;
				if ((val = (Integer) graphics.getValue(STRINGS[13], 0)) != null)
					background = new Color(val.intValue());

					/* Vordergrundfarbe */
				if ((val = (Integer) graphics.getValue(STRINGS[1], 0)) != null)
					foreground = new Color(val.intValue());

					/* Textfarbe */
				if ((val = (Integer) graphics.getValue(STRINGS[4], 0)) != null)
					textColor = new Color(val.intValue());
			} // Ende if (point)

				/* Dimension */
			if ((value = (Double) graphics.getValue(STRINGS[22], 1)) != null)
				width = value;
			if ((value = (Double) graphics.getValue(STRINGS[8], 1)) != null)
				height = value;
			if ((value = (Double) graphics.getValue(STRINGS[27], 1)) != null)
				depth = value;
		} // Ende if (graphics)

			/* Knotenbeschriftung */
		String label;
		if ((label = (String) obj.getValue(STRINGS[16], 2)) != null)
			setLabel(label);

		List<Integer> fontPropertiesStorage = new ArrayList<>();
		
		for (GMLObject subObject = obj.getGMLSubObject(STRINGS[6], 3, false); subObject != null;
				subObject = obj.getNextGMLSubObject())
		{	Object value2 = subObject.getValue();
			if (value2 instanceof Integer)
				fontPropertiesStorage.add((Integer)value2);
		}
		if (!fontPropertiesStorage.isEmpty())
		{
			labelFontProperties = new int[fontPropertiesStorage.size()];
			for(int i=0; i<fontPropertiesStorage.size(); ++i)
				labelFontProperties[i] = fontPropertiesStorage.get(i);
		}
		
		Integer number;
		/* Eine Id wurde im Graphen gesetzt */
		if ((number = (Integer) obj.getValue(STRINGS[28], 0)) != null)
		{	hasId = true;
			id = number;
		}

			/* Flags */
		if ((number = (Integer) obj.getValue(STRINGS[10], 0)) != null)
		{	int flags = number;
			dummyNode = (flags & DUMMY_FLAG) != 0;
			hidden = (flags & HIDDEN_FLAG) != 0;
		}
		
		String position;
		if ((position = (String) obj.getValue(STRINGS[0], 2)) != null)
		{	if (!position.isEmpty())
			{
				if(position.charAt(0) == 'i' || position.charAt(0) == 'I')
					labelPosition = Node.IN;
				else if (position.charAt(0) == 'c' || position.charAt(0) == 'C')
					labelPosition = Node.CENTER;
			}
			else
				labelPosition = Node.BELOW;
		}
	} // Ende Node(GMLObject, GlobalProperties)

	/*===============================================================================================
									allgemeine Methoden
	===============================================================================================*/

	/**
	 * liefert die Standardknotenfarbe
	 */
	public static Color getDefaultColor()
	{
		return defaultColor;
	}
	
	/** Initializes the colors to the light or dark color of the background. */
	public static void initColors(Color background)
	{	defaultColor = OutlineColor.outlineColor(background);
	}
	
	public static void setDefaultColor(Color color)
	{
		defaultColor = color;
	}
	
	/**
	 * allows actions an node. The each action has its own flag and
	 * is allowed when the appropriate bit in <code>actions</code> is set.
	 * 
	 * @param actions OR-ed allowed actions
	 * @see #disallowActions(int)
	 */
	public void allowActions(int actions)
	{
		allowedActions |= actions;
	}

	/**
	 * checks if a node allows all specified actions. The each action has its own flag and
	 * is allowed when the appropriate bit in <code>actions</code> is set.
	 * 
	 * @param actions OR-ed possible actions
	 * @return whether there is no action that is not allowed
	 */
	public boolean areAllowed(int actions)
	{
		return (allowedActions & actions) == actions;
	}

	/**
	 * delete the reference to a child of a node
	 *
	 * @param child id of the node, which is the child of this node
	 * @see setChild
	 * @see hasChild
	 * @see firstChild
	 * @see nextChild
	 * @see numberOfChildren
	 * @see searchNextChild
	 */
	public void clearChild(int child)
	{
		children.removeElement(child);
	}

	/**
	 * Verwendung von copyNode.<br />
	 * kopiert alle Eigenschaften des Knotens nachNode in diesen Knoten, allerdings nicht
	 * die Id!
	 * 
	 * @param nachNode Knoten, nach dem die Eigenschaften kopiert werden soll
	 */
	public void copyAttributes(Node nachNode)
	{
		x = nachNode.x;
		y = nachNode.y;
		z = nachNode.z;
		width = nachNode.width;
		height = nachNode.height;
		depth = nachNode.depth;
		dummyNode = nachNode.dummyNode;
		hidden = nachNode.hidden;
		font = nachNode.font;
		background = nachNode.background;
		foreground = nachNode.foreground;
		textColor = nachNode.textColor;

		int len = nachNode.labelLines.length;
		labelLines = new String[len];
		System.arraycopy(nachNode.labelLines, 0, labelLines, 0, len);
		labelPosition = nachNode.labelPosition;
		labelFontProperties = nachNode.labelFontProperties;
	} // Ende copyAttributes(Node)

	/**
	 * returns a copy of the node
	 * 
	 * @return Knoten mit den gleichen Eigenschaften, allerdings ohne Kanten
	 */
	public Node copyNode()
	{
		Node n = new Node(globalProperties);
		n.copyAttributes(this);
		return n;
	}

	/**
	 * disallows actions an node. The each action has its own flag and
	 * is allowed when the appropriate bit in <code>actions</code> is set.
	 * 
	 * @param actions OR-ed forbidden actions
	 * @see #allowActions(int)
	 */
	public void disallowActions(int actions)
	{
		allowedActions &= ALL - actions;
	}
	
	public void draw(Graphics2D g, Matrix44 m, DrawingMode mode)
	{
		double sx = m.scaleX;
		double sy = m.scaleY;

			/* evtl. Bounding Box anpassen */
		scaleBounds(m, g);

		// Koordinaten des Knotens
		DPoint3 pos = DPoint3.create(x, y, z, m);

		// Huelle
		double hx = pos.x() - width * sx / 2;
		double hy = pos.y() - height * sy / 2;
		double hw = width * sx;
		double hh = height * sy;

		drawNode(g, hx, hy, hw, hh, mode);

		if (mode != DrawingMode.OUTLINE)
		{
				// save font
			Font font = g.getFont();
			
				// draw label
			drawLabel(g, hx, hy, hw, hh, m, mode);

				// restore font
			g.setFont(font);
		}
	} // Ende draw(Graphics2D, Matrix44, DrawingMode)

	public void drawLabel(Graphics2D g, double hx, double hy, double hw, double hh, Matrix44 m, DrawingMode mode)
	{
		if ((!globalProperties.useDefaultLabel()) && labelLines.length == 0)
		{		
			return;
		}
		
			/* Mittelpunkt des Knotens */
		double cx = hx + hw / 2;
		double cy = hy + hh / 2;
		int ix = (int) cx;
		int iy = (int) cy;
		int ih = (int) hh;
	
		if(ih < 1)
			ih = 1;
	
			/* Textfarbe */
		g.setColor(getTextColor(mode));
	
			/* Font */
		RenderingHints rh = g.getRenderingHints();
		ComponentUtil.setTextAntialiasing(g, globalProperties.useAntialiasedText());
	
			/* Breite und Hoehe des Textes */
		DDimension ts = measureLabel(g, m);

		double tx = ix - ts.width() / 2;
		
		double ty;
		
		Font f = m.scaledFont(getFont());
		int style = f.getStyle();
		int s = 0;
			if (labelFontProperties != null && labelFontProperties.length > 0)
		{
			s = style | labelFontProperties[0];
			f = ClassNames.deriveStyle(f, s);
		}
			
		FontMetrics fm = g.getFontMetrics(f);
		
		if(labelPosition != Node.BELOW)
		{
			if(labelLines.length > 0)
				ty = iy - ts.height() / 2 + fm.getHeight();
			else
				ty = iy + fm.getHeight() / 2.0;
			
			ty -= fm.getDescent();
		}
		else
			ty = iy + ih / 2.0 + fm.getAscent() + 1;
	
		g.setFont(f);

		if (labelLines.length == 0)
		{
			int idTmp = id;
			g.drawString(STRINGS[29] + idTmp, (int) tx, (int) ty);
		}
		else
			for (int i = 0; i < labelLines.length; i++)
			{
				if (labelFontProperties != null)
				{
					int tmpS = style;
					if (labelFontProperties.length > i)
						tmpS |= labelFontProperties[i];
					if (tmpS != s)
					{
						s = tmpS;
						f = ClassNames.deriveStyle(f, s);
						g.setFont(f);
					}
				}
	
				g.drawString(labelLines[i], (int) tx, (int) ty);
				ty += fm.getHeight();
			}
	
		g.setRenderingHints(rh);
	} // Ende drawLabel(Graphics2D, double, double, double, double, Matrix44, DrawingMode)

	public void drawNode(Graphics2D g, double hx, double hy, double hw, double hh, DrawingMode mode)
	{
			// to be implemented in inherited classes
	}

	/**
	 * bestimmt den Schnittpunkt zwischen Rand und Verbindungsgerade
	 * zwischen Knoten und Punkt p
	 * 
	 * @param directed gibt an, ob ein Pfeilkopf benoetigt wird
	 * @param m (NOT NULL) Objekt zur  Umrechnung Weltkoordinaten -> Bildkoordinaten
	 */
	public DPoint3 edgeIntersection(DPoint3 p, Graphics g,
		double hx, double hy, double hz, double hw, double hh,
		boolean directed, Matrix44 m, DrawingMode mode)
	{
		return new DPoint3(hx, hy, hz);
	} // Ende edgeIntersection(DPoint3, Graphics, double, double, double, double, double, boolean, Matrix44, DrawingMode)

	public int firstChild()
	{	return children.first();
	}

	/**
	 * returns a dimension which where given label would be 
	 * completely in the node
	 * 
	 * @param labelWidth width of the label
	 * @param labelHeight height of the label
	 * @return the bounding box
	 */
	public DDimension fitToLabel(double labelWidth, double labelHeight)
	{	return new DDimension(labelWidth, labelHeight);
	}
	
	public int getAllowedActions()
	{	return allowedActions;
	}

	/**
	 * @param mode drawing mode
	 * @return the color to fill the node with
	 */
	public Color getBackground(DrawingMode mode)
	{
		return background;
	}
	
	/**
	 * returns the bounding box, which is the size of the node
	 */
	public DDimension getBoundingBox()
	{	return new DDimension(width, height);
	}

	/**
	 * Erzeugt eine Kopie des internen IntSet, das alle Kindknoten enthaelt.
	 * 
	 * @return Menge mit allen Kindknoten
	 */
	public IntSet getChildren()
	{	return new IntSet(children);
	}

	/**
	 * liefert die Tiefe des Knotens (Die z-Koordinate ist der Mittelpunkt)
	 */
	public double getDepth()
	{
		return depth;
	}

	/**
	 * gets the font of the node
	 */
	public Font getFont()
	{
		if (font == null)
		{	String savedString = STRINGS[17];
			Font f = UIManager.getFont(savedString);
			if (f == null)
				return new Font(STRINGS[24], Font.PLAIN, 12);
			return f.deriveFont(12.0f);
		}
		return font;
	}

	public Color getForeground(DrawingMode mode)
	{
		if(foreground == null)
			return defaultColor;
		else
			return foreground;
	}

	/**
	 * get the height of rectangle
	 *
	 * @return height of the rectangle
	 */
	public double getHeight()
	{
		return height;
	}

	public int getHMargin()
	{
		return hMargin;
	}

	public int getId()
	{
		return id;
	}
	
	/**
	 * @return the id of the node, or null if there is no id
	 */
	public Integer getIdObject()
	{
		if(!hasId)
			return null;
		
		return id;
	}

	public int getIndex()
	{
		return index;
	}

	/**
	 * @return the label of the node
	 */
	public String getLabel()
	{
		if(labelLines.length > 0)
		{
				// precise preallocation of the StringBuilder
			int sz = 0;
				for (String str: labelLines)
					sz += str.length() + 2;
			
			StringBuilder b = new StringBuilder(sz);
			
			for(int i=0; i<labelLines.length; i++)
			{
				b.append(labelLines[i]);
				
				if(i < labelLines.length - 1)
					b.append("\n");
			}
			
			return b.toString();
		}
		
		return "";
	}

	public int[] getLabelFontProperties()
	{	return	labelFontProperties == null ? null : labelFontProperties.clone();
	}
	
	/**
	 * @see Node#IN
	 * @see Node#BELOW
	 * @see Node#CENTER
	 */
	public int getLabelPosition()
	{	return labelPosition;
	}

	public DPoint getPosition()
	{
		return new DPoint(x, y);
	} // Ende getPosition()

	public DPoint3 getPosition3()
	{
		return new DPoint3(x, y, z);
	}

	/**
	 * @param mode drawing mode
	 * @return the color for the label
	 */
	public Color getTextColor(DrawingMode mode)
	{
		if(textColor != null)
			return textColor;

		if(background != null && labelPosition != Node.BELOW)
			return OutlineColor.outlineColor(background);
		
		return defaultColor;
	}

	public int getVMargin()
	{
		return vMargin;
	}

	/**
	 * get the width of rectangle
	 *
	 * @return width of the rectangle
	 */
	public double getWidth()
	{
		return width;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public double getZ()
	{
		return z;
	}

	public boolean hasChild(int child)
	{
		return children.isElement(child);
	}

	public boolean hasChild(Node child)
	{
		return children.isElement(child.index);
	}

	/**
	 * Prueft, ob der Knoten den Bereich c schneidet.<br />
	 * ACHTUNG: Die aktuelle Groesse und Position des Knotens wird verwendet!
	 * 
	 * @return dessen Flaeche c schneidet, false sonst
	 * @see Node#intersects(DPoint3, DPoint3, Matrix44)
	 */
	public boolean intersects(DPoint3 c1, DPoint3 c2)
	{
		double x1 = width / 2;

		if ((x + x1) < c1.x() || (x - x1) > c2.x())
			return false;

		double y1 = height / 2;

		if ((y + y1) < c1.y() || (y - y1) > c2.y())
			return false;

		return true;
	} // Ende intersects(DPoint3, DPoint3)


	/**
	 * Prueft, ob der Knoten den Bereich c1<->c2 schneidet (dieser wird bei
	 * m.scaleX==m.scaleY==1 verwendet)
	 * 
	 * @return dessen Flaeche c schneidet, false sonst
	 * @see Node#intersects(DPoint3, DPoint3)
	 */
	public boolean intersects(DPoint3 c1, DPoint3 c2, Matrix44 m)
	{
		DPoint3 pos = DPoint3.create(x, y, z, m);
		double sx = m.scaleX;
		double sy = m.scaleY;

		double x1 = width * sx / 2;

		if ((pos.x() + x1) < c1.x() || (pos.x() - x1) > c2.x())
			return false;

		double y1 = height * sy / 2;

		if ((pos.y() + y1) < c1.y() || (pos.y() - y1) > c2.y())
			return false;

		return true;
	} // Ende intersects(DPoint3, DPoint3, Matrix44)

	/**
	 * Bestimmt den Schnittpunkt des Kontens mit der Geraden zwischen dem Mittelpunkt des Knotens
	 * und dem angegebenen Punkt<br />
	 * ACHTUNG: Diese Methode sollte zum Selektieren NICHT verwendet werden!
	 * 
	 * @param p  andere Schnittgerade
	 * @param directed Wenn dieser Parameter auf true gesetzt ist, so koennen Koten in der
	 *                 Baummodus den Parameter direct zur Abgrenzung des Schnittbereichs
	 *                 benutzen
	 * @param matrix (NOT NULL) Matrix zur Koordinatentransformation
	 * @param g1 Grafikkontext, zum Zeichenen untersuchen, darf NULL sein 
	 */
	public DPoint3 intersectWithLineTo(DPoint3 p, boolean directed, Matrix44 matrix, Graphics2D g1, DrawingMode mode)
	{
		DPoint3 pos = DPoint3.create(x, y, z, matrix);
		double sx = matrix.scaleX;
		double sy = matrix.scaleY;
			
			/* Direkte Berechnung */
		double hx = pos.x() - width * sx / 2;
		double hy = pos.y() - height * sy / 2;
		double hw = width * sx;
		double hh = height * sy;
		
		double hz = pos.z();
		
		if (dummyNode)
			return new DPoint3(hx + hw / 2, hy + hh / 2, hz);

			// compute rectangle
		if(g1 != null)
			scaleBounds(matrix, g1);

		return edgeIntersection(p, g1,
			hx, hy, hz, hw, hh, directed, matrix, mode);
	} // Ende intersectWithLineTo(DPoint3, boolean, Matrix44, Graphics2D, DrawingMode)

	public boolean isDummyNode()
	{
		return dummyNode;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public boolean isTemporarilyHidden()
	{
		return temporarilyHidden;
	}

	/**
	 * @return whether the node is neither hidden nor temporarily hidden
	 */
	public boolean isVisible()
	{
		return !hidden && !temporarilyHidden;
	}

	/**
	 * Verschiebt den Knoten um dx bzw. um dy.<br />
	 * ACHTUNG: dx und dy beziehen sichauf die aktuelle Groesse des Knotens!
	 *
	 * @param dx Verschiebung in x-Richtung
	 * @param dy Verschiebung in y-Richtung
	 */
	public void move(double dx, double dy)
	{
		x += dx;
		y += dy;
	}

	/**
	 * @return naechstes Kind, falls vorhanden
	 * @see setChild
	 * @see clearChild
	 * @see hasChild
	 * @see firstChild
	 * @see numberOfChildren
	 * @see searchNextChild
	 */
	public int nextChild()
	{	return children.next();
	}

	/**
	 * get number of child references
	 *
	 * @return number of child references
	 * @see setChild
	 * @see clearChild
	 * @see hasChild
	 * @see firstChild
	 * @see nextChild
	 * @see searchNextChild
	 */
	public int numberOfChildren()
	{
		return children.numberOfElements();
	}

	/**
	 * merkt sich die aktuelle Position und Groesse des Knotens fuer scale
	 * und zugehoerige Methoden
	 */
	public void saveState()
	{
		savedPosition = new DPoint3(x, y, z);

		savedBounds = new DDimension3(width, height, depth);
	} // Ende saveState()

	/**
	 * Skaliert den Knoten bzw. ist nur anwendbar, nachdem mit saveState ein
	 * Zustand gesichert worden ist.
	 * 
	 * @param scaleX Skalierus in x-Richtung
	 * @param scaleY Skalierfaktor in y-Richtung
	 * @param scaleZ Skalierfaktor in z-Richtung
	 */
	public void scale(double scaleX, double scaleY, double scaleZ)
	{
			// only works when the state was saved
		if (savedBounds == null)
			return;

		width = scaleX * savedBounds.width();
		height = scaleY * savedBounds.height();
		depth = scaleZ * savedBounds.depth();
	} // Ende scale(double, double, double)

	/**
	 * Passt die Groesse des Knotens an die Hohe und Breite des Labels an
	 * 
	 * @param m Matrix, zum Resizen verwendet werden sollen
	 */
	public void scaleBounds(Matrix44 m, Graphics2D g)
	{
		if(labelPosition != Node.IN)
			return;

		if(g == null)
			return;
		
		double sx = m.scaleX;
		double sy = m.scaleY;

			/* Aufloesung des Labels bestimmen */
		RenderingHints rh = g.getRenderingHints();
		ComponentUtil.setTextAntialiasing(g, globalProperties.useAntialiasedText());
	
		DDimension ts = measureLabel(g, m);
		
		g.setRenderingHints(rh);

			/* Breite und Hoehe des Textes */
		DDimension size = fitToLabel(ts.width(), ts.height());

			// compute the size in world coordinates
		width = (size.width() + 2 * hMargin * sx) / sx;
		height = (size.height() + 2 * vMargin * sy) / sy;
	} // Ende scaleBounds(Matrix44, Graphics2D)

	/**
	 * search next child, which has a higher index, if available
	 *
	 * @param child index of the child to successor search
	 * @return index of the searched child successor
	 * @see setChild
	 * @see clearChild
	 * @see hasChild
	 * @see firstChild
	 * @see nextChild
	 * @see numberOfChildren
	 */
	public int searchNextChild(int child)
	{
		return children.searchNext(child);
	}

	public void setAllowedActions(int actions)
	{	allowedActions = actions;
	}
	
	public void setBackground(Color background)
	{
		this.background = background;
	}

	/**
	 * set the bounding box, which is the size of the node
	 */
	public void setBoundingBox(DDimension dimension)
	{	width = dimension.width();
		height = dimension.height();
	}

	/**
	 * set the bounding box, which is the size of the node
	 */
	public void setBoundingBox(DDimension3 dimension)
	{	width = dimension.width();
		height = dimension.height();
		depth = dimension.depth();
	}

	/**
	 * set the bounding box, which is the size of the node
	 */
	public void setBoundingBox(double width, double height)
	{	this.width = width;
		this.height = height;
	}

	/**
	 * set the bounding box, which is the size of the node
	 */
	public void setBoundingBox(double width, double height, double depth)
	{	this.width = width;
		this.height = height;
		this.depth = depth;
	}

	/**
	 * set child reference
	 * 
	 * @param child node index of the child
	 * @see hasChild
	 * @see setChild
	 * @see clearChild
	 * @see hasChild
	 * @see firstChild
	 * @see nextChild
	 * @see numberOfChildren
	 * @see searchNextChild
	 */
	public void setChild(int child)
	{
		children.includeElement(child);
	}
	
	/**
	 * set the depth of the node
	 * 
	 * @param depth the new depth
	 */
	public void setDepth(double depth)
	{	this.depth = depth;
	}

	/**
	 * set the font, for the remark
	 */
	public void setFont(Font font)
	{
		this.font = font;
	}

	/**
	 * set colour for the outline
	 */
	public void setForeground(Color foreground)
	{
		this.foreground = foreground;
	}

	/**
	 * set the GML-Values of the node in <code>obj</code>
	 */
	public void setGMLvalues(GMLObject obj)
	{
		setGMLvalues(obj, false);
	}

	/**
	 * set the GML-Values of the node in <code>obj</code>
	 * 
	 * @param superclass if true, only the flags, the position and the id are written
	 */
	public void setGMLvalues(GMLObject obj, boolean superclass)
	{
			/* Flags */
		obj.setValue(STRINGS[7], 0, (dummyNode ? Node.DUMMY_FLAG : 0) | (hidden ? Node.HIDDEN_FLAG : 0));

			/* Label-Position */
		if (!superclass)
		{
			if (labelPosition == Node.IN)
				obj.setValue(STRINGS[12], 2, STRINGS[25]);
			else if (labelPosition == Node.CENTER)
				obj.setValue(STRINGS[0], 2, STRINGS[9]);
			else
				obj.setValue(STRINGS[0], 2, STRINGS[5]);

				/* Dimension (Speichern mit Double-Genauigkeit) */
			obj.setValue(STRINGS[32], 1, depth);
			obj.setValue(STRINGS[3], 1, height);
			obj.setValue(STRINGS[23], 1, width);
		} // if (superclass ist ein Node)

			/* Position  (Speichern mit Double-Genauigkeit)*/
		obj.setValue(STRINGS[20], 1, z);
		obj.setValue(STRINGS[2], 1, y);
		obj.setValue(STRINGS[31], 1, x);
		if (!superclass)
		{
				/* Hintergrundfarbe */
			if (background != null)
				obj.setValue(STRINGS[30], 0, background.getRGB());

				/* Vordergrundfarbe */
			if (foreground != null)
				obj.setValue(STRINGS[21], 0, foreground.getRGB());

				/* Textfarbe */
			if (textColor != null)
				obj.setValue(STRINGS[14], 0, textColor.getRGB());

				/* Knotenbeschriftung */
			obj.setValue(STRINGS[15], 2, getLabel());

			if (labelFontProperties != null && labelFontProperties.length > 0)
			{	GMLObject labelGraphics = new GMLObject(STRINGS[18], 3);
				obj.addObjectToEnd(labelGraphics);
				for(int fp: labelFontProperties)
				{	GMLObject labelFontGraphics = new GMLObject(Integer.toString(fp), 0);
					labelGraphics.addObjectToEnd(labelFontGraphics);
				}
			}
		} // if (superclass nicht vom Typ Node ist)

			/* Knotennummer */
		obj.setValue(STRINGS[19], 0, id);
	} // Ende setGMLvalues(GMLObject, boolean)

	/**
	 * setzt die Hoehe des Knotens
	 * 
	 * @param height Hoehe
	 */
	public void setHeight(double height)
	{
		this.height = height;
	}

	/**
	 * sets whether the node is hidden
	 * 
	 * @param hidden true to hide it, false to show it
	 */
	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	/**
	 * set left and right margin between label and node-border
	 */
	public void setHMargin(int hMargin)
	{
		this.hMargin = hMargin;
	}

	/**
	 * set node id for export
	 */
	public void setID(int id)
	{
		this.hasId = true;
		this.id = id;
	}

	/**
	 * set up the label of a node and arrange
	 */
	public void setLabel(CharSequence name)
	{
		int newlines = 0;
		int length = name.length();
		
		for(int i=0; i<length; i++)
			if(name.charAt(i) == '\n')
				newlines++;
		
		if(length > 0)
			newlines++;
		
		labelLines = new String[newlines];
		
		if(length == 0)
			return;
		
		int j = 0;
		int lastStart=0;
		
		for(int i=0; i<=length; i++)
			if(i == length || name.charAt(i) == '\n')
			{
				char[] ca = new char[i - lastStart];
				
				int pos=0;
				
				for(int k=lastStart; k<i; k++)
					ca[pos++] = name.charAt(k);
				
				String str = new String(ca, 0, pos);
				
				labelLines[j++] = str;
				
				lastStart = i + 1;
			}
		
		if(labelLines[newlines - 1] == null)
			labelLines[newlines - 1] = "";
	}

	public void setLabelFontProperties(int[] labelFontProperties)
	{	this.labelFontProperties = labelFontProperties == null ? null : labelFontProperties.clone();
	}
	
	/**
	 * @see Node#IN
	 * @see Node#BELOW
	 * @see Node#CENTER
	 */
	public void setLabelPosition(int labelPosition)
	{	this.labelPosition = labelPosition;
	}

	/**
	 * sets the position of the node
	 */
	public void setPosition(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * sets the position of the node
	 */
	public void setPosition(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * changes the position of the node
	 */
	public void setPosition(DPoint p)
	{
		x = p.x();
		y = p.y();
	}

	/**
	 * changes the position of the node
	 */
	public void setPosition(DPoint3 p)
	{
		x = p.x();
		y = p.y();
		z = p.z();
	} // Ende setPosition(DPoint3)

	/**
	 * sets whether the node is temporarily hidden
	 * 
	 * @param t true to hide it temporarily, false to show it
	 */
	public void setTemporarilyHidden(boolean t)
	{
		temporarilyHidden = t;
	}

	/**
	 * set the colour for the label
	 */
	public void setTextColor(Color textColor)
	{
		this.textColor = textColor;
	}

	/**
	 * set upper and lower margin between label and node-border
	 */
	public void setVMargin(int vMargin)
	{
		this.vMargin = vMargin;
	}

	/**
	 * sets the width of the rectangle
	 *
	 * @param w new width
	 *
	 * @see setPosition
	 * @see setHeight
	 * @see getPosition
	 * @see getHeight
	 */
	public void setWidth(double w)
	{
		width = w;
	}

	/**
	 * set the x-coordinate of the node
	 * 
	 * @param x x-coordinate
	 */
	public void setX(double x)
	{
		this.x = x;
	}

	/**
	 * set the y-coordinate of the node
	 * 
	 * @param y y-coordinate
	 */
	public void setY(double y)
	{
		this.y = y;
	}

	/**
	 * set the z-coordinate of the node
	 * 
	 * @param z z-coordinate
	 */
	public void setZ(double z)
	{
		this.z = z;
	}

	/**
	 * Verschiebt den Knoten, dies ist nur moeglich, nachdem mit saveState ein
	 * Knotenzustand gesichert worden ist.
	 * 
	 * @param worldM Matrix zur Umrechnung Weltkoordinaten -> Bildschirmkoordinaten
	 * @param screenM Matrix zur Umrechnung Bildschirmkoordinaten -> Weltkoordinaten
	 * @param x Koordinaten (in Pixel), um den das Objekt
	 * @param y verschoben werden soll
	 */
	public void slide(Matrix44 worldM, Matrix44 screenM, int x, int y)
	{
			// only works when the state was saved
		if (savedPosition == null)
			return;

		DPoint3 pos = savedPosition.slide(screenM, x, y, worldM);

		this.x = pos.x();
		this.y = pos.y();
		this.z = pos.z();
	} // Ende slide(Matrix44, Matrix44, int, int)

	/**
	 * computes the width and the height that must be available for the
	 * rendered label
	 * 
	 * @param g the graphics context used for measuring
	 * @param m the matrix that scales the font
	 * @return the width and the height for the label
	 */
	private DDimension measureLabel(Graphics g, Matrix44 m)
	{
		double labelHeight;
		double labelWidth;
		
		Font f = m.scaledFont(getFont());
		FontMetrics fm = g.getFontMetrics(f);
		
		
		int s = 0;
		if(labelLines.length > 0)
		{
			labelHeight = 0;
			labelWidth = 0;
			for(int i=0; i<labelLines.length; i++)
			{
				if (labelFontProperties != null)
				{
					int tmpS = 0;
					if (labelFontProperties.length > i)
						tmpS = labelFontProperties[i];
					if (tmpS != s)
					{
						s = tmpS;
						f = ClassNames.deriveStyle(f, s);
						fm = g.getFontMetrics(f);
					}
				}
				
				labelHeight += fm.getHeight();
				labelWidth = Math.max(labelWidth, ComponentUtil.stringWidth(labelLines[i], fm, g));
			}
		}
		else
		{
			labelHeight = fm.getHeight();
			
			int idTmp = id;
			labelWidth = ComponentUtil.stringWidth(STRINGS[33] + idTmp, fm, g);
		}
		
		return new DDimension(labelWidth, labelHeight);
	}

	/**
	 * set the index for the node
	 * Achtung: Diese Methode darf nicht verwendet werden!
	 * 
	 * @param index the new index
	 */
	void setIndex(int index)
	{
		this.index = index;
	}
	
	/**
	 * Gives the index of the nodes creation.
	 * The first node has index 0, the seconds 1, ...
	 */
	public long getCreationIndex()
	{	return creationIndex;
	}

	/**
	 * @return the text description of the node for the users of assistive technology
	 */
	public String getAccessibleDescription()
	{	return getLabel();
	}
	
	private static char[] decodeChars(String text)
	{	char[] c1 = text.toCharArray();
		if (c1.length < 2)
			c1[0] = (char)(c1[0]^0x5b);
		return c1;
	}
	private static String decodeString(int magic, char[] c1)
	{	String text = "";
		int l=c1.length;
		char mask=0;
		for (int i=0; i<l; ++i)
		{	char c = c1[i];
			mask = (char)(magic ^ (i%7==0?'D': i%7==1?'V': i%7==2?'\u0010': i%7==3?',': i%7==4?'V': i%7==5?'x':'['));
			text += (char)(c ^ mask);
		}
		return text.intern();
	}
}
