package unnamed;

import java.awt.Graphics;
import java.awt.Point;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Holds a set of grid line characteristics.
 */
public class GridSettings {

	/**
	 * Reads the grid from the element, clamping the origins and steps to the
	 * given maximum.
	 */
	public GridSettings(Element element, int maxOffset) throws XmlParseException {
		int maxOrigin = maxOffset - 1;
		this.startX = Math.min(Math.max(-maxOrigin, XmlUtil.getInteger(element, xmlNames[2]).intValue()), maxOrigin);
		this.stepX = Math.min(Math.max(2, XmlUtil.getInteger(element, xmlNames[4]).intValue()), maxOffset);
		this.startY = Math.min(Math.max(-maxOrigin, XmlUtil.getInteger(element, xmlNames[5]).intValue()), maxOrigin);
		this.stepY = Math.min(Math.max(2, XmlUtil.getInteger(element, xmlNames[0]).intValue()), maxOffset);
	}

	public GridSettings(int startX, int stepX, int startY, int stepY) {
		this.startX = startX;
		this.stepX = stepX;
		this.startY = startY;
		this.stepY = stepY;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GridSettings)) {
			return false;
		}
		GridSettings other = (GridSettings) obj;
		return this.stepX == other.stepX && this.stepY == other.stepY && this.startX == other.startX && this.startY == other.startY;
	}

	public int getStartX() {
		return this.startX;
	}

	public int getStepX() {
		return this.stepX;
	}

	public int getStartY() {
		return this.startY;
	}

	public int getStepY() {
		return this.stepY;
	}

	@Override
	public int hashCode() {
		return this.stepX * 1317 + this.stepY + this.startX * 25571 + this.startY * 1298303;
	}

	public void drawGrid(Graphics g, int width, int height) {
		for (int i = this.startX; i < width; i += this.stepX) {
			g.drawLine(i, 0, i, height);
		}
		for (int j = this.startY; j < height; j += this.stepY) {
			g.drawLine(0, j, width, j);
		}
	}

	public void saveTo(Document document, Node element) {
		XmlUtil.appendIntElement(document, element, xmlNames[6], this.startX);
		XmlUtil.appendIntElement(document, element, xmlNames[3], this.stepX);
		XmlUtil.appendIntElement(document, element, xmlNames[7], this.startY);
		XmlUtil.appendIntElement(document, element, xmlNames[1], this.stepY);
	}

	/**
	 * Snaps a point to the grid.
	 */
	public void snapPoint(Point point, int scrollX, int scrollY) {
		int x = point.x, y = point.y, offsetX = getStepX() / 2, offsetY = getStepY() / 2, originX = getStartX() + scrollX, originY = getStartY() + scrollY;
		point.x = x - offsetX + stepX - ((point.x - offsetX - originX) % stepX + stepX) % stepX;
		point.y = y - offsetY + stepY - ((point.y - offsetY - originY) % stepY + stepY) % stepY;
	}

	private final int startX, startY, stepX, stepY;

	/**
	 * Decoded string table.
	 */
	private static final String[] xmlNames;

	/*
	 * Decodes the string table from its packed chunks.
	 */
	static {
		String[] strings = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\b';
		int pos = -1;
		outer: while (true) {
			int key = 91;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int pass = -1;
			while (true) {
				String decoded = decrypt(key, toKeyChars(chunk));
				switch (pass) {
				case 0:
					strings[count++] = decoded;
					if ((pos += chunkLength) < packedLength) {
						chunkLength = packed.charAt(pos);
						break;
					}
					xmlNames = strings;
					break outer;
				default:
					strings[count++] = decoded;
					if ((pos += chunkLength) < packedLength) {
						chunkLength = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					packedLength = "".length();
					chunkLength = '\u0005';
					pos = -1;
					break;
				}
				key = 1;
				pos++;
				chunk = packed.substring(pos, pos + chunkLength);
				pass = 0;
			}
		}
	}

	private static char[] toKeyChars(String key) {
		char[] keyChars = key.toCharArray();
		if (keyChars.length < 2) {
			keyChars[0] ^= 19;
		}
		return keyChars;
	}

	private static String decrypt(int key, char[] chars) {
		for (int n = chars.length, i = 0; i < n; i++) {
			chars[i] ^= key ^ (i % 7 == 0 ? 110 : i % 7 == 1 ? 22 : i % 7 == 2 ? 46 : i % 7 == 3 ? 74 : i % 7 == 4 ? 28 : i % 7 == 5 ? 100 : 19);
		}
		return new String(chars).intern();
	}
}
