/*
 * Keeps a Swing component in step with an ArrowAnnotation. refresh reads the layout for the
 * viewport's current scale and sets bounds, stroke and colours, then buildPath turns the
 * annotation's vertices into component-local coordinates. Listeners registered in the constructor
 * on the shape, color, opacity and remove properties drive later updates.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import annotation.geometry.layout.Layout;

/*
 * Draws a single closed shape, scaled to the viewport.
 */
public final class ShapeComponent extends BaseComponent {

	ShapeLayerPane viewport;
	ArrowAnnotation shape;
	private Stroke stroke;
	Color outlineColor;
	Color fillColor;
	private GeneralPath path;

	public ShapeComponent(ShapeLayerPane viewport, ArrowAnnotation annotation) {
		this.viewport = viewport;
		shape = annotation;
		refresh();
		shape.addPropertyChangeListener("shape", new ShapeChangeListener(this));
		shape.addPropertyChangeListener("color", new ColorChangeListener(this));
		shape.addPropertyChangeListener("opacity", new ModelChangeListener(this));
		shape.addPropertyChangeListener("remove", new ChangeForwarder(this));
	}

	public final void refresh() {
		double scale = viewport.getScale();
		Layout layout = shape.computeLayout(scale);
		stroke = new BasicStroke(layout.getStrokeWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
		outlineColor = shape.getStrokeColor();
		fillColor = shape.getFillColor();
		// setBounds must come before buildPath, because buildPath subtracts the new location from
		// each scaled vertex.
		setBounds(layout.getContainerBounds());
		buildPath();
	}

	private void buildPath() {
		double scale = viewport.getScale();
		Point location = getLocation();
		ArrayList<Point2D.Double> vertices = shape.getVertices();
		path = new GeneralPath();
		boolean first = true;
		for (Point2D.Double p : vertices) {
			// A vertex at (10.4, 20) with scale 2 and component location (5, 30) becomes
			// round(20.8) - 5 = 16 and 40 - 30 = 10.
			int x = (int)Math.round(p.x * scale) - location.x;
			int y = (int)Math.round(p.y * scale) - location.y;
			if (first) {
				path.moveTo(x, y);
				first = false;
			} else {
				path.lineTo(x, y);
			}
		}
		path.closePath();
	}

	@Override
	public final void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setPaint(outlineColor);
		g2d.setStroke(stroke);
		g2d.draw(path);
		g2d.setPaint(fillColor);
		g2d.fill(path);
	}

}
