package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * This class is responsible for generating EdgeHandle objects used to represent
 * the edges on the annotation that are used for resizing the annotation on either the X or Y axis.
 * The EdgeHandle objects are centered on the edges of the annotation bounds.  They derive from the
 * JComponent in order to provide independent sizing and positioning.  An orientation and a
 * direction are recorded for each handle to support dragging and positioning.
 */
public final class EdgeHandle extends JComponent {
    // The associated annotation
    final CircleAnnotation owner;

    // Geometry information
    int orientation;
    /**
     * An orientation of 1 places the handle on the left or right edge. 2 places it on the top or
     * bottom edge. A positive direction selects the right or bottom edge.
     */
    int direction;

    // State information
    private boolean active = false;

    // Scaling attributes
    double anchorScale = -1.0;
    Point dragStart = null;


    /**
     * Constructor takes a reference to the parent annotation, its orientation
     * and direction values. These values are used for dragging and
     * positioning.
     * @param owner          The parent CircleAnnotation
     * @param orientation    The handle orientation, 1 horizontal or 2 vertical
     * @param direction      The handle direction along its axis
     */
    public EdgeHandle(CircleAnnotation owner, int orientation, int direction) {
        // The parent instance
        this.owner = owner;

        // Geometry indicator
        this.orientation = orientation;
        this.direction = direction;

        // Layout properties
        setVisible(false);
        setSize((2 * (owner.minMargin)) + 1, (2 * (owner.minMargin)) + 1);

        // Configure the cursor
        if (this.orientation == 1) {
            // Every orientation other than 1 gets the vertical cursor.
            setCursor(owner.horizontalCursor);
        } else {
            setCursor(owner.verticalCursor);
        }

        // Support auto scroll during drag tasks
        setAutoscrolls(true);

        // Register listeners
        addMouseListener(new ScaleDragAdapter(this, owner));
        addMouseMotionListener(new ShapeDragListener(this, owner));
    }


    /**
     * This method toggles the selection of the scale handle in response to
     * a drag event.  Selected handles render differently.
     */
    public final void setActive(boolean active) {
        this.active = active;
    }


    /**
     * This method is responsible for painting the EdgeHandle at the
     * proper location.
     */
    @Override
    public final void paintComponent(Graphics g) {
        Graphics2D g2d = ((Graphics2D) g);

        // Outline of a square
        int minx = owner.minMargin - owner.padding;
        // The same geometry as ResizeHandle: a (2*padding+1) pixel square centred at minMargin
        // inside a (2*minMargin+1) pixel component.
        int maxx = owner.minMargin + owner.padding;
        int miny = minx, maxy = maxx;

        // Drawing size
        int size = (2 * owner.padding) + 1;

        if (active) {
            // Filled highlight handle
            g2d.setPaint(owner.highlightColor);
            g2d.fill(new Rectangle(minx, miny, size, size));
        } else {
            // White handle with a highlight outline
            g2d.setPaint(Color.white);
            g2d.fill(new Rectangle(minx, miny, size, size));

            // Highlight...
            g2d.setPaint(owner.highlightColor);
            g2d.drawLine(minx, miny, maxx, miny);
            g2d.drawLine(maxx, miny, maxx, maxy);
            g2d.drawLine(maxx, maxy, minx, maxy);
            g2d.drawLine(minx, maxy, minx, miny);
        }
    }


    /**
     * This method places the handle at the middle of the bounds edge
     * given by its orientation and direction.
     */
    static void updateLocation(EdgeHandle handle) {
        int x = 0;
        int y = 0;

        // Horizontal handles sit on the left or right edge
        if (handle.orientation == 1) {
            y = (int) (handle.owner.bounds.height / 2.0);
            if (handle.direction > 0) {
                // The far edge uses width - 1, so the handle centre stays on the last pixel inside
                // the bounds.
                x = (int) handle.owner.bounds.width - 1;
            }
        }

        // Vertical handles sit on the top or bottom edge
        if (handle.orientation == 2) {
            x = (int) (handle.owner.bounds.width / 2.0);
            if (handle.direction > 0) {
                y = (int) handle.owner.bounds.height - 1;
            }
        }

        // Example: bounds (100, 50, 80, 40) with orientation 1 and direction 1 give x 79 and y 20,
        // so the centre is (179, 70). The location is that point minus minMargin.
        int px = (int) (x + handle.owner.bounds.getX());
        int py = (int) (y + handle.owner.bounds.getY());
        // For an orientation other than 1 or 2, x and y stay 0 and the handle sits on the top-left
        // corner of the bounds.
        handle.setLocation(px - handle.owner.minMargin, py - handle.owner.minMargin);
    }
}
