package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * This class is responsible for the draggable end point of an
 * ArrowAnnotation.  The handle renders as a small square that is filled
 * when selected and outlined otherwise.
 */
public final class DragHandle extends JComponent {
    final ArrowAnnotation owner;

    // Model position of the end point
    Point2D.Double position;

    // Screen offset of the position from the arrow's location
    private Point offset;

    // State information
    private boolean selected = false;

    // Drag information, set on press and cleared on release
    Point2D.Double dragStart = null;
    Point lastPoint = null;


    /**
     * Constructor takes a reference to the parent arrow and the model
     * position of the end point.  The handle starts hidden.
     * @param owner    The parent ArrowAnnotation
     * @param x        The model x coordinate
     * @param y        The model y coordinate
     */
    public DragHandle(ArrowAnnotation owner, double x, double y) {
        this.owner = owner;
        position = new Point2D.Double(x, y);

        // Layout attributes: pixel (minMargin, minMargin) is the centre
        setVisible(false);
        setSize((2 * (owner.minMargin)) + 1, (2 * (owner.minMargin)) + 1);

        // Support auto scroll during drag tasks
        setAutoscrolls(true);

        // Register listeners
        addMouseListener(new HandleDragAdapter(this, owner));
        addMouseMotionListener(new DragMotionAdapter(this, owner));
    }


    /**
     * This method retrieves the model position of the end point.
     */
    public final Point2D.Double getPosition() {
        return position;
    }


    /**
     * This method toggles the selection of the handle in response to
     * a drag event.  Selected handles render differently.
     */
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }


    /**
     * This method computes the offset of the position from the origin at
     * the given zoom and centres the handle there.
     */
    public final void updateScreenPosition(double zoom, Point origin) {
        if (offset == null) {
            offset = new Point();
        }
        offset.x = (int) Math.round(zoom * position.x) - origin.x;
        offset.y = (int) Math.round(zoom * position.y) - origin.y;
        setLocation(offset.x - owner.minMargin, offset.y - owner.minMargin);
    }


    /**
     * This is the inverse of updateScreenPosition: the position follows
     * the arrow moved to the given location.
     */
    public final void updatePosition(double zoom, Point location) {
        position.x = (location.x + offset.x) / zoom;
        position.y = (location.y + offset.y) / zoom;
    }


    /**
     * This method is responsible for painting the end point handle at the
     * proper location.
     */
    @Override
    public final void paintComponent(Graphics g) {
        Graphics2D g2d = ((Graphics2D) g);

        // Outline of a square centred on minMargin
        int minx = owner.minMargin - owner.padding;
        int maxx = owner.minMargin + owner.padding;
        int miny = minx, maxy = maxx;

        // Drawing size
        int size = (2 * owner.padding) + 1;

        if (selected) {
            // Filled highlight handle
            g2d.setPaint(owner.highlightColor);
            g2d.fill(new Rectangle(minx, miny, size, size));
        } else {
            // White handle with a highlight outline
            g2d.setPaint(Color.white);
            g2d.fill(new Rectangle(minx, miny, size, size));

            g2d.setPaint(owner.highlightColor);
            g2d.drawLine(minx, miny, maxx, miny);
            g2d.drawLine(maxx, miny, maxx, maxy);
            g2d.drawLine(maxx, maxy, minx, maxy);
            g2d.drawLine(minx, maxy, minx, miny);
        }
    }
}
