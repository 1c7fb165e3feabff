/*
 * Reads and writes an XML annotation map for a ShapeLayeredPane, and can also act as a modal
 * colour picker built around a HueSelectorPanel. The static load parses a root element with a
 * "width" attribute and a "pois" child, rescales every coordinate to the current image width, and
 * adds spot, area and arrow shapes with their labels to the canvas. The static save walks the
 * canvas shapes and builds the same structure in reverse, recording the image width so that a
 * later load can rescale. Attribute helpers fall back to defaults on missing or unparsable values,
 * printing the parse error.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AnnotationLoader {
	private JOptionPane optionPane;
	private JDialog dialog;
	private HueSelectorPanel chooser;

	/**
	 * The chooser is the only message component, and the dialog is created once here so later
	 * chooseColor calls reuse it.
	 */
	public AnnotationLoader(Component c) {
		this.chooser = new HueSelectorPanel(this);

		Object[] comps = new Object[] {this.chooser};
		Object[] options = new Object[] {"OK", "Cancel"};

		this.optionPane = new JOptionPane(
			comps, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
			null, options
		);

		this.dialog = this.optionPane.createDialog(c, "Choose a colour");
	}

	public final void setColor(Color c) {
		this.chooser.setColor(c);
	}

	/**
	 * The dialog from JOptionPane.createDialog is modal, so setVisible blocks until the user
	 * closes it, and the chosen value is read afterwards.
	 */
	public final Color chooseColor() {
		this.chooser.getHueModel().requestFocusInWindow();
		this.dialog.setVisible(true);

		// getValue holds the pressed option string; Cancel or closing the window yields something
		// other than "OK", so null means no colour was chosen.
		if ("OK".equals(this.optionPane.getValue())) {
			return this.chooser.getColor();
		}
		return null;
	}

	public AnnotationLoader() {}

	/**
	 * A null URL or any parse failure returns with the canvas unchanged.
	 */
	public static void load(URL xmlFile, ShapeLayeredPane canvas) {
		if (xmlFile == null) return;

		Document doc = null;
		DocumentBuilderFactory dBF = DocumentBuilderFactory.newInstance();
		DocumentBuilder dB = null;

		// Do not resolve external entities or DTDs
		try {
			// Each failing setFeature only prints its trace, and parsing still goes ahead with
			// whatever features were applied.
			dBF.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
			dBF.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false);
			dBF.setFeature(
				"http://apache.org/xml/features/nonvalidating/load-external-dtd",
				false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		// Get a parser from the factory
		try {
			dB = dBF.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		// Parse the input file
		try {
			// dB is null only when parser creation failed above, and then doc stays null.
			if (dB != null) {
				InputSource input = new InputSource(xmlFile.toExternalForm());
				doc = dB.parse(input);
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (doc != null) {
			Element root = doc.getDocumentElement();
			Element poisElement;
			NodeList pois;
			double w = canvas.getImageView().getImageSize().getWidth();
			double scale = 1.0;
			// A missing width attribute defaults to the image width, which leaves scale at 1. For
			// example, an image 800 wide and a file width of 1600 give scale 0.5, so x=200 loads
			// as 100.
			double xmlWidth = readDouble(root, "width", w);	
			
			if (xmlWidth != w) {
				scale = w / xmlWidth;
			}
			
			// Load all points of interest
			if ((poisElement = findChild(root, "pois")) != null
				&& (pois = poisElement.getChildNodes()) != null) {
				// Iterate each POI, from the END of the list to the BEGINNING
				for (int i = pois.getLength() - 1; i >= 0; i--) {
					Node current;

					// Ignore non-element nodes
					if ((current = pois.item(i)).getNodeType()
						!= Node.ELEMENT_NODE) continue;

					// Children are walked from last to first, so shapes reach addShape in reverse
					// document order.
					Element e = (Element)current;
					String nodeName = e.getNodeName();

					if ("spot".equals(nodeName)) {
						double sc = scale;
						double x = scaleX(e, sc);
						double y = scaleY(e, sc);
						// The defaults are -1 for radius and -100 for x and y. With a positive
						// scale they stay negative, so the check below drops a spot that lacks any
						// of them.
						double radius = readScaled(e, "radius", sc, -1);
						float stroke = readStrokeWidth(e, sc);
						int color = readColor(e);
						int opacity = readOpacity(e, 0);

						if (x >= 0 && y >= 0 && radius >= 0) {
							CircleAnnotation s = new CircleAnnotation(
								canvas, x, y, radius, stroke, color, opacity
							);
							s.setKey(readKey(e));
							StringPair label = readLabel(e);
							canvas.addShape(s, label.first, label.second);
						}
					} else if ("area".equals(nodeName)) {
						readArea(canvas, e, scale);
					} else if ("arrow".equals(nodeName)) {
						double sc = scale;
						double fx = readScaled(e, "fx", sc);
						double fy = readScaled(e, "fy", sc);
						double hx = readScaled(e, "hx", sc);
						double hy = readScaled(e, "hy", sc);
						float stroke = readStrokeWidth(e, sc);
						int color = readColor(e);
						// Arrows default to opacity 100 when the attribute is absent, while spots
						// and areas default to 0.
						int opacity = readOpacity(e, 100);

						if (fx >= 0 && fy >= 0 && hx >= 0 && hy >= 0) {
							ArrowAnnotation s = new ArrowAnnotation(
								canvas, fx, fy, hx, hy, stroke, color, opacity
							);
							s.setKey(readKey(e));
							StringPair label = readLabel(e);
							canvas.addShape(s, label.first, label.second);
						}
					}
				}
			}
		}
	}

	/**
	 * The area is always added, even with no valid vertices. Each vertex with a negative scaled x
	 * or y is skipped individually.
	 */
	private static void readArea(ShapeLayeredPane canvas, Element e, double scale) {
		float stroke = readStrokeWidth(e, scale);
		int color = readColor(e);
		int opacity = readOpacity(e, 0);
		Area area = new Area(canvas, stroke, color, opacity);
		Element vertices;
		NodeList vertexList;

		if ((vertices = findChild(e, "vertices")) != null
				&& (vertexList = vertices.getElementsByTagName("vertex"))
					!= null && vertexList.getLength() > 0) {
			for (int i = 0; i < vertexList.getLength(); i++) {
				Element vertex = (Element)vertexList.item(i);
				double x = scaleX(vertex, scale);
				double y = scaleY(vertex, scale);

				if (x >= 0 && y >= 0) {
					area.addVertex(x, y, false);
				}
			}
		}

		// The polygon is closed and rebuilt after every vertex is in place, before it is keyed,
		// labelled and added to the canvas.
		area.setClosed(true);
		area.rebuild();
		area.setKey(readKey(e));
		StringPair label = readLabel(e);
		canvas.addShape(area, label.first, label.second);
	}

	/**
	 * getElementsByTagName searches all descendants, so this returns the first matching element at
	 * any depth in document order, or null.
	 */
	private static Element findChild(Element e, String nodeName) {
		NodeList children;
		Element ret = null;

		if ((children = e.getElementsByTagName(nodeName)) != null
			&& children.getLength() > 0) {
			ret = (Element)children.item(0);
		}

		return ret;
	}

	private static double scaleX(Element e, double scale) {
		return readScaled(e, "x", scale);
	}

	private static double scaleY(Element e, double scale) {
		return readScaled(e, "y", scale);
	}

	private static double readScaled(Element e, String s, double scale) {
		return readScaled(e, s, scale, -100);
	}

	private static float readStrokeWidth(Element e, double scale) {
		return (float)readScaled(e, "stroke", scale, 5);
	}

	/**
	 * Scaling is applied to the default as well. For example, a missing stroke with scale 0.5
	 * gives 5 × 0.5 = 2.5.
	 */
	private static double readScaled(Element e, String a, double scale,
														double def) {
		return scale * readDouble(e, a, def);
	}

	private static int readColor(Element e) {
		return readHex(e, "color", 0x000000); 
	}

	private static int readOpacity(Element e, int def) {
		return readInt(e, "opacity", def);
	}

	private static boolean readKey(Element e) {
		return "true".equals(e.getAttribute("key"));
	}

	/**
	 * An empty attribute, which getAttribute returns when the attribute is absent, keeps the
	 * default.
	 */
	private static double readDouble(Element e, String a, double def) {
		String s = e.getAttribute(a);
		double res = def;

		if (s != null && !"".equals(s)) {
			try {
				res = Double.parseDouble(s);	
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			}
		}

		return res;
	}

	private static int readInt(Element e, String a, int def) {
		String s = e.getAttribute(a);
		int res = def;

		if (s != null && !"".equals(s)) {
			try {
				res = Integer.parseInt(s);	
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			}
		}

		return res;
	}

	/**
	 * Parses base 16, so "ff0000" gives 0xFF0000. A missing or bad value gives 0x000000.
	 */
	private static int readHex(Element e, String a, int def) {
		String s = e.getAttribute(a);
		int res = 0x000000;

		if (s != null && !"".equals(s)) {
			try {
				res = Integer.parseInt(s, 0x10);	
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			}
		}

		return res;
	}

	/**
	 * Without a label child, the label and description are both empty strings.
	 */
	private static StringPair readLabel(Element e) {
		String label = "";
		String description = "";
		Element l;

		// Look for a label
		if ((l = findChild(e, "label")) != null) {
			label = l.getAttribute("name");

			// Look for the description of the label
			Element d = findChild(l, "description");
			description = d.getTextContent();
		}

		return new StringPair(label, description);
	}

	/**
	 * Coordinates are written unscaled in the current image's units, and the map width written
	 * below lets load compute the scale.
	 */
	public static Document save(ShapeLayeredPane canvas) {
		// Create a DocumentBuilderFactory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		// Create a DocumentBuilder
		DocumentBuilder db = null;

		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		Document doc = null;
		
		if (db != null) {
			// Create a blank Document
			doc = db.newDocument();

			// Create map element
			Element map = doc.createElement("map");

			// Create pois element
			Element pois = doc.createElement("pois");

			ArrayList<AnnotationShape> shapes =
				(ArrayList<AnnotationShape>)canvas.getShapes();

			// Add shape data
			for (AnnotationShape s: shapes) {
				if (s instanceof CircleAnnotation) {
					CircleAnnotation spot = (CircleAnnotation)s;
					Element e = createShapeElement("spot", doc, spot);
					// The spot centre and radius are written directly, and load reads them back
					// through the same x, y and radius attributes.
					e.setAttribute("x", String.valueOf(spot.getCenter().getX()));
					e.setAttribute("y", String.valueOf(spot.getCenter().getY()));
					e.setAttribute("radius", String.valueOf(spot.getRadius()));
					pois.appendChild(e);
				} else if (s instanceof Area) {
					// Create shape element
					Area area = (Area)s;
					Element e = createShapeElement("area", doc, area);

					// Create vertices elements
					Element vertices = doc.createElement("vertices");

					// Each vertex stores the point it occupies
					for (ResizeHandle handle: (List<ResizeHandle>)area.getVertices()) {
						Element vertex;
						vertex = doc.createElement("vertex");
						vertex.setAttribute(
							"x", String.valueOf(handle.getPosition().getX())
						);
						vertex.setAttribute(
							"y", String.valueOf(handle.getPosition().getY())
						);
						vertices.appendChild(vertex);
					}

					e.appendChild(vertices);
					pois.appendChild(e);
				} else if (s instanceof ArrowAnnotation) {
					ArrowAnnotation arrow = (ArrowAnnotation)s;
					Element e = createShapeElement("arrow", doc, arrow);
					// The tail coordinates come from the start handle's model point, and the head
					// coordinates below come from the end handle's position.
					e.setAttribute(
						"fx", String.valueOf(arrow.getStartHandle().getModelPoint().getX())
					);
					e.setAttribute(
						"fy", String.valueOf(arrow.getStartHandle().getModelPoint().getY())
					);
					e.setAttribute(
						"hx", String.valueOf(arrow.getEndHandle().getPosition().getX())
					);
					e.setAttribute(
						"hy", String.valueOf(arrow.getEndHandle().getPosition().getY())
					);
					pois.appendChild(e);
				}
			}

			map.appendChild(pois);
			// If the builder could not be created, nothing is built and null is returned.
			map.setAttribute(
				"width",
				String.valueOf(canvas.getImageView().getImageSize().getWidth())
			);

			doc.appendChild(map);
		}

		return doc;	
	}
	
	/**
	 * Adds the label and description child plus the stroke, colour, opacity and key attributes
	 * shared by all three shape kinds. Load reads these back through readLabel and the attribute
	 * helpers.
	 */
	private static Element createShapeElement(String rootName, Document doc,
		AnnotationShape shape) {
		Element e = doc.createElement(rootName);
		AnnotationPanel panel = shape.getGroup();

		// Create shape label element
		Element label = doc.createElement("label");
		label.setAttribute("name", panel.getName());

		// Create shape description
		Element d = doc.createElement("description");
		d.setTextContent(panel.getCaption());
		label.appendChild(d);
		e.appendChild(label);

		// Set shape attributes
		e.setAttribute("stroke", String.valueOf(shape.getScale()));
		Color c = shape.getStrokeColor();
		// getRGB returns ARGB. For an opaque red, toHexString gives "ffff0000", and substring(2)
		// drops the alpha pair to leave "ff0000", which readHex parses back.
		e.setAttribute(
			"color",
			Integer.toHexString(c.getRGB()).substring(2)
		);
		e.setAttribute("opacity", String.valueOf(shape.getOpacity()));
		e.setAttribute("key", String.valueOf(shape.isKey()));

		return e;
	}
}
