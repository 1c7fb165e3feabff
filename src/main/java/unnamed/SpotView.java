/*
 * Draws one circle annotation as its own component, placed and sized from the layout the
 * annotation computes for the canvas's current scale. updateShape turns that layout into a stroke,
 * an ellipse in local coordinates and the component's bounds, and paintComponent draws only from
 * those cached values. Stroke and fill colors are read once, in the constructor.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;

import annotation.geometry.layout.Layout;

/**
 * Paints one CircleAnnotation at the layer's current scale, in this component's local
 * coordinates.
 */
public final class SpotView extends BaseComponent {
    ShapeLayerPane canvas;

    CircleAnnotation spot;
    private Stroke stroke;
    Color strokeColor;
    Color fillColor;

    private Ellipse2D.Double ellipse;

    public SpotView(ShapeLayerPane _canvas, CircleAnnotation _spot) {
        super();

        canvas = _canvas;
        spot = _spot;
        strokeColor = spot.getStrokeColor();
        fillColor = spot.getFillColor();

        // Lays out the circle before the listeners below can trigger updates.
        updateShape();

        spot.addPropertyChangeListener("shape", new RepaintOnChange(this));
        spot.addPropertyChangeListener("color", new StyleListener(this));
        spot.addPropertyChangeListener("opacity", new ModelRepaintListener(this));
        spot.addPropertyChangeListener("remove", new ModelChangeForwarder(this));
    }

    /**
     * The ellipse takes the shape box inside the component, while setBounds takes the container
     * box in the parent, which includes the margin, so the outline keeps room around it.
     */
    final void updateShape() {
        Layout layout = spot.computeLayout(canvas.getScale());
        stroke = new BasicStroke(layout.getStrokeWidth());
        Rectangle circle = layout.getShapeBounds();
        ellipse = new Ellipse2D.Double(circle.getX(), circle.getY(),
                circle.getWidth(), circle.getHeight());
        setBounds(layout.getContainerBounds());
    }

    public final void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g2d.setPaint(strokeColor);
        g2d.setStroke(stroke);
        g2d.draw(ellipse);

        // The fill goes on after the outline, so an opaque fill covers the inner half of the
        // stroke.
        g2d.setPaint(fillColor);
        g2d.fill(ellipse);
    }
}
