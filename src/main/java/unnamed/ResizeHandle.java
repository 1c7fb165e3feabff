package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * This class is responsible for creating vertex handles for the Area
 * annotations.  Handles render as small squares that are filled when
 * selected and outlined otherwise.
 */
public final class ResizeHandle extends JComponent {
    final Area owner;

    // Relative position information
    Point2D.Double position;

    // Size and position adjustment information
    private Point anchor;
    Point offset;

    // State information
    private boolean selected = false;

    // Move Resize
    Point2D.Double startPosition = null;
    Point startPoint = null;


    /**
     * Constructor takes a reference to the parent Area, a relative
     * position, and a Boolean value that determines whether the handle
     * is visible.
     * @param owner      The parent Area
     * @param rx         The relative x coordinate
     * @param ry         The relative y coordinate
     * @param visible    Whether the handle should be visible
     */
    public ResizeHandle(Area owner, double rx, double ry, boolean visible) {
        // Record the parent
        this.owner = owner;

        // Geometry attributes
        position = new Point2D.Double(rx, ry);

        // Layout attributes
        setVisible(visible);
        // The component is 2*minMargin+1 pixels square, so that pixel (minMargin, minMargin) is
        // its centre.
        setSize((2 * (owner.minMargin)) + 1, (2 * (owner.minMargin)) + 1);

        // Configure the cursor
        setCursor(owner.vertexCursor);

        // Support auto scroll during drag tasks
        setAutoscrolls(true);

        // Register listeners
        addMouseListener(new HandleMouseListener(this, owner));
        addMouseMotionListener(new VertexDragListener(this, owner));
    }


    /**
     * This method retrieves the relative position of the handle.
     */
    public final Point2D.Double getPosition() {
        return position;
    }


    /**
     * This method reveals the initial position of the resize handle when
     * the drag resize operation was initiated.
     */
    public final Point getAnchor() {
        return anchor;
    }


    /**
     * This method sets the initial position of the resize handle so that
     * when the handle is dragged, the events can be translated relative
     * to the origin position.
     */
    public final void setAnchor(Point anchor) {
        this.anchor = anchor;
    }


    /**
     * This method reveals the point used to place the handle.
     */
    public final Point getOffset() {
        return offset;
    }


    /**
     * This method sets the point used to place the handle.
     */
    public final void setOffset(Point offset) {
        this.offset = offset;
    }


    /**
     * This method toggles the selection of the handle in response to
     * a drag event.  Selected handles render differently.
     */
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }


    /**
     * This method is responsible for painting the vertex handle at the
     * proper location.
     */
    @Override
    public final void paintComponent(Graphics g) {
        Graphics2D g2d = ((Graphics2D) g);

        // Outline of a square
        int minx = owner.minMargin - owner.padding;
        // The drawn square is 2*padding+1 pixels, centred on minMargin. For example, minMargin 5
        // and padding 3 give an 11 pixel component and a square from 2 to 8. padding must not
        // exceed minMargin or the square is clipped.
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

            // Highlight...
            g2d.setPaint(owner.highlightColor);
            g2d.drawLine(minx, miny, maxx, miny);
            g2d.drawLine(maxx, miny, maxx, maxy);
            g2d.drawLine(maxx, maxy, minx, maxy);
            g2d.drawLine(minx, maxy, minx, miny);
        }
    }


    /**
     * This method determines whether the handle is the first vertex of an
     * open area that has more than two vertices.
     */
    static boolean isClosingHandle(ResizeHandle handle) {
        // Only the first handle of an open area with at least three vertices counts as the closing
        // handle.
        if (!handle.owner.closed && handle.owner.vertices.size() > 2
            && handle == handle.owner.vertices.get(0)) {
            return true;
        }
        return false;
    }


    /**
     * This method centers the handle on its offset point.
     */
    static void updateLocation(ResizeHandle handle) {
        // Subtracting minMargin centres the handle on its offset point. The offset must be set
        // before this call.
        handle.setLocation(handle.offset.x - handle.owner.minMargin,
            handle.offset.y - handle.owner.minMargin);
    }
}
