/*
 * Component that draws one Area as a stroked and filled polygon. Its bounds and stroke width come
 * from the shape's layout at the canvas scale. The path is built from the scaled vertex positions,
 * shifted into the component's own coordinates, and closed only when the shape is closed. Property
 * listeners on the shape refresh the view, and the remove event takes it off the canvas.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.util.List;

import annotation.geometry.layout.Layout;

public final class ShapeView extends BaseComponent {
    ShapeLayerPane canvas;

    Area shape;
    private Stroke stroke;
    Color outlineColor;
    Color fillColor;

    private GeneralPath path;

    public ShapeView(ShapeLayerPane _canvas, Area _shape) {
        super();

        canvas = _canvas;
        shape = _shape;

        updateFromModel();

        shape.addPropertyChangeListener("shape", new RepaintListener(this));
        shape.addPropertyChangeListener("color", new RefreshListener(this));
        shape.addPropertyChangeListener("opacity", new FillColorListener(this));
        shape.addPropertyChangeListener("remove", new RemoveListener(this));
    }

    public final void updateFromModel() {
        double scale = canvas.getScale();
        Layout layout = shape.computeLayout(scale);

        stroke = new BasicStroke(layout.getStrokeWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
        outlineColor = shape.getStrokeColor();
        fillColor = shape.getFillColor();
        // Bounds are set before buildPath because buildPath subtracts the new location from each
        // scaled vertex.
        setBounds(layout.getContainerBounds());

        buildPath();
    }

    private void buildPath() {
        double scale = canvas.getScale();
        path = new GeneralPath();
        boolean first = true;

        List<ResizeHandle> vertices = shape.getVertices();

        for (ResizeHandle vertex : vertices) {
            // At scale 2, a vertex at (30, 10) in a component located at (50, 15) maps to (10, 5)
            // in local coordinates.
            int x = (int)Math.round(scale * vertex.getPosition().x) - getLocation().x;
            int y = (int)Math.round(scale * vertex.getPosition().y) - getLocation().y;

            if (first) {
                path.moveTo(x, y);
                first = false;
            } else {
                path.lineTo(x, y);
            }
        }

        // An open shape leaves the path unclosed, so the outline shows no segment from the last
        // vertex back to the first.
        if (shape.isClosed())
            path.closePath();
    }

    public final void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g2d.setPaint(outlineColor);
        g2d.setStroke(stroke);
        g2d.draw(path);

        // The fill is painted after the outline, so it covers the inner half of the stroke.
        g2d.setPaint(fillColor);
        g2d.fill(path);
    }
}
