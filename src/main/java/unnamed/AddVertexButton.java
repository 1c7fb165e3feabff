/*
 * Toggle button for a polygon-drawing tool on the shape editor. Selecting it sets a custom cursor
 * and registers the button and its EventForwarder as mouse listeners on the editor; deselecting
 * reverses both. The first press resets the editor's shapes and starts a new Area at the press
 * point; each later press appends a vertex. Every press, drag and release is then re-dispatched to
 * the newest vertex handle, so that handle tracks the drag.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public final class AddVertexButton extends JToggleButton implements ItemListener, MouseListener, MouseMotionListener {
    /**
     * Canvas taken from the scroll pane; it gets this button's listeners only while the button is
     * selected.
     */
    private ShapeLayeredPane editor;
    ShapeLayerPane model;
    private Cursor cursor;
    private EventForwarder tool;

    /**
     * Stays null until the first press; while it is null, a press starts a new Area instead of
     * adding a vertex.
     */
    Area polygon;
    /**
     * Most recently added vertex handle, and the target of every forwarded press, drag and
     * release.
     */
    private ResizeHandle overlay;

    private ClosedListener closeListener;

    public AddVertexButton(ZoomScrollPane scroller, ViewportPanel _view) {
        super();
        editor = scroller.getCanvas();
        model = _view.getOverlay();

        tool = new EventForwarder(editor);
        closeListener = new ClosedListener(this);

        setFocusable(false);
        setContentAreaFilled(false);
        setBorderPainted(false);

        ClassLoader loader = getClass().getClassLoader();
        Toolkit kit = Toolkit.getDefaultToolkit();

        ImageIcon icon = new ImageIcon(loader.getResource("images/buttons/area.png"));
        setIcon(icon);

        ImageIcon rollover_icon = new ImageIcon(loader.getResource("images/buttons/area-r.png"));
        setRolloverIcon(rollover_icon);

        ImageIcon pressed_icon = new ImageIcon(loader.getResource("images/buttons/area-rs.png"));
        setPressedIcon(pressed_icon);
        setRolloverSelectedIcon(pressed_icon);

        ImageIcon selected_icon = new ImageIcon(loader.getResource("images/buttons/area-s.png"));
        setSelectedIcon(selected_icon);

        Dimension dimension = new Dimension(icon.getIconWidth(), icon.getIconHeight());
        setPreferredSize(dimension);
        setMinimumSize(dimension);
        setMaximumSize(dimension);

        String dir = "images/cursors";
        // The platform is asked for its best size near 16x16, and the 32x32 image set is used only
        // when it reports a width of 32; the hotspot (1,1) sits near the image's top-left corner.
        Dimension size = kit.getBestCursorSize(16, 16);
        if (size.width == 32)
            dir += "/32x32";
        icon = new ImageIcon(loader.getResource(dir + "/vertex.png"));
        cursor = kit.createCustomCursor(icon.getImage(), new Point(1, 1), "Add Vertex");

        addItemListener(this);
    }

    public final void itemStateChanged(ItemEvent ev) {
        if (ev.getStateChange() == ItemEvent.SELECTED) {
            editor.setCursor(cursor);
            // With autoscroll off, dragging past the editor's edge does not scroll it while this
            // tool is active.
            editor.setAutoscrolls(false);

            editor.addMouseListener(this);
            editor.addMouseMotionListener(this);

            editor.addMouseListeners(tool);

        } else {
            // A null cursor makes the editor fall back to its parent's cursor.
            editor.setCursor(null);
            editor.removeMouseListener(this);
            editor.removeMouseMotionListener(this);

            editor.removeMouseListeners(tool);
        }
    }

    public final void mouseClicked(MouseEvent ev) { }

    public final void mousePressed(MouseEvent ev) {
        Point point = ev.getPoint();
        // View pixels are divided by the zoom to get image coordinates: at zoom 2.0, a press at
        // (100, 40) becomes (50, 20).
        double scale = editor.getZoom();

        double x = point.x / scale;
        double y = point.y / scale;

        if (polygon == null) {
            editor.resetShapes();
            polygon = new Area(editor, x, y, 5, Color.black.getRGB(), 0);
            overlay = polygon.getLastVertex();
            // The press is forwarded so the new vertex handle starts its own drag from this same
            // press.
            forwardEvent(ev, overlay);
            polygon.addPropertyChangeListener("closed", closeListener);
            polygon.addMouseHandler(tool);
            polygon.setSelected(true);
            editor.addShape(polygon, "", "");
        } else {
            // After the vertex is appended, the handle is refetched so later drags and the release
            // reach the new vertex and not the previous one.
            polygon.addVertex(x, y, true);
            overlay = polygon.getLastVertex();
            forwardEvent(ev, overlay);
            polygon.rebuild();
            polygon.repaint();
        }
    }

    public final void mouseReleased(MouseEvent ev) {
        forwardEvent(ev, overlay);
    }

    public final void mouseEntered(MouseEvent ev) { }

    public final void mouseExited(MouseEvent ev) { }

    public final void mouseDragged(MouseEvent ev) {
        forwardEvent(ev, overlay);
    }

    public final void mouseMoved(MouseEvent ev) { }

    /**
     * The event is converted from the source component's coordinates into the handle's own before
     * dispatch, so the handle sees the pointer in its own space.
     */
    private static void forwardEvent(MouseEvent ev, ResizeHandle handle) {
        handle.dispatchEvent(SwingUtilities.convertMouseEvent(ev.getComponent(), ev, handle));
    }
}
