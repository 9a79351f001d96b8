package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class CCPU {
	static final DataFlavor graphFlavor;
	private final Layout layout;
	private static final String[] messages;

	// Decodes the message table and sets up the clipboard flavor.
	static {
		String[] decoded = new String[5];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u000b';
		int pos = -1;
		outer:
		while (true) {
			int key = 111;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String value = decrypt(key, prepare(chunk));
				switch (stage) {
				case 0:
					decoded[count++] = value;
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						break;
					}
					messages = decoded;
					graphFlavor = new DataFlavor(GraphClipboardData.class, CCPU.messages[4]);
					break outer;
				default:
					decoded[count++] = value;
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						continue outer;
					}
					encoded = "";
					encodedLength = "".length();
					chunkLength = '*';
					pos = -1;
					break;
				}
				key = 38;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	public CCPU(Layout layout) {
		this.layout = layout;
	}

	public void copySelected() {
		Node[] selectedNodes = this.layout.getSelectedNodes();
		Node[] copiedNodes = new Node[selectedNodes.length];

		// Each original remembers its copy so the edges can be relinked.
		for(int i = 0; i < selectedNodes.length; ++i) {
			Node copy = selectedNodes[i].copyNode();
			selectedNodes[i].nodeData = copy;
			copiedNodes[i] = copy;
		}

		int edgeCount = 0;

		Edge edge;
		for(Iterator edges = this.layout.getGraph().getEdges(); edges.hasNext(); ) {
			edge = (Edge)edges.next();

			try {
				if (this.layout.isSelected(edge.getTail())) {
					if (!this.layout.isSelected(edge.getHead())) {
						continue;
					}

					++edgeCount;
				}
			} catch (IllegalStateException e) {
				throw rethrow(e);
			}
		}

		Edge[] copiedEdges = new Edge[edgeCount];
		int edgeIndex = 0;

		for(Iterator edges = this.layout.getGraph().getEdges(); edges.hasNext(); ) {
			Edge original = (Edge)edges.next();

			try {
				if (this.layout.isSelected(original.getTail())) {
					if (this.layout.isSelected(original.getHead())) {
						Edge copy = original.copyEdge((Node)original.getTail().nodeData, (Node)original.getHead().nodeData);
						copiedEdges[edgeIndex++] = copy;
						continue;
					}
				}
			} catch (IllegalStateException e) {
				throw rethrow(e);
			}
		}

		GraphClipboardData data = new GraphClipboardData();
		data.nodes = copiedNodes;
		data.edges = copiedEdges;
		GraphTransferable transferable = new GraphTransferable(data);

		try {
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, transferable);
		} catch (IllegalStateException e) {
			JOptionPane.showMessageDialog(null, messages[3], messages[1], 0);
		}

	}

	public boolean paste() {
		this.layout.unselectItems();
		Transferable contents = null;

		try {
			contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
		} catch (IllegalStateException e) {
			JOptionPane.showMessageDialog(null, messages[2], messages[0], 0);
		}

		Object transferData = null;
		if (contents != null) {
			try {
				transferData = contents.getTransferData(graphFlavor);
			} catch (UnsupportedFlavorException e) {
				return false;
			} catch (IOException e) {
				return false;
			}
		}

		if (transferData instanceof GraphClipboardData) {
			GraphClipboardData data = (GraphClipboardData)transferData;

			try {
				if (data.nodes == null || data.nodes.length == 0) {
					return false;
				}

				// Pasted items are shifted by 10 units at the current scale.
				double offset = 10.0D / this.layout.getScale(null);

				int i;
				Node copy;
				for(i = 0; i < data.nodes.length; ++i) {
					copy = data.nodes[i].copyNode();
					data.nodes[i].nodeData = copy;
					copy.move(offset, offset);
					this.layout.addNode(copy);
					this.layout.setNodeSelected(copy, true);
					data.nodes[i].nodeData = copy;
				}

				if (data.edges != null) {
					if (data.edges.length != 0) {
						for(i = 0; i < data.edges.length; ++i) {
							Edge original = data.edges[i];
							Edge edgeCopy = original.copyEdge((Node)original.getTail().nodeData, (Node)original.getHead().nodeData);
							edgeCopy.move(offset, offset);
							this.layout.addEdge(edgeCopy);
						}

						return true;
					} else {
						return true;
					}
				} else {
					return true;
				}
			} catch (IllegalStateException e) {
				throw rethrow(e);
			}
		} else {
			return false;
		}
	}

	private static IllegalStateException rethrow(IllegalStateException e) {
		return e;
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 9;
		}
		return chars;
	}

	private static String decrypt(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 60;
				break;
			case 1:
				mask = 5;
				break;
			case 2:
				mask = 62;
				break;
			case 3:
				mask = 105;
				break;
			case 4:
				mask = 51;
				break;
			case 5:
				mask = 121;
				break;
			default:
				mask = 9;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
