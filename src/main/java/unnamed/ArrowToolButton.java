/*
 * Toggle button for drawing arrows on the document pane. While it is selected, it puts a crosshair
 * cursor on the pane and registers both an EventForwarder and itself as mouse listeners;
 * deselecting removes them again. Each press creates an ArrowAnnotation at the press point in
 * unzoomed coordinates, and drags and the release are passed to the arrow's end handle. The
 * release then adds the arrow to the overlay layer and submits it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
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

public final class ArrowToolButton
extends JToggleButton
implements ItemListener, MouseListener, MouseMotionListener {

    private ShapeLayeredPane document;

    private ShapeLayerPane layer;

    private EventForwarder handler;

    private ArrowAnnotation arrow;

    private Cursor arrowCursor;

    public ArrowToolButton(ZoomScrollPane parent, ViewportPanel target) {
        document = parent.getCanvas();
        layer = target.getOverlay();
        handler = new EventForwarder(document);
        setFocusable(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
        ClassLoader loader = getClass().getClassLoader();
        Toolkit tk = Toolkit.getDefaultToolkit();
        ImageIcon normalIcon
        = new ImageIcon(loader.getResource("images/buttons/arrow.png"));
        ImageIcon rolloverIcon
        = new ImageIcon(loader.getResource("images/buttons/arrow-r.png"));
        ImageIcon pressedIcon
        = new ImageIcon(loader.getResource("images/buttons/arrow-rs.png"));
        ImageIcon selectedIcon
        = new ImageIcon(loader.getResource("images/buttons/arrow-s.png"));
        setIcon(normalIcon);
        setRolloverIcon(rolloverIcon);
        setPressedIcon(pressedIcon);
        setRolloverSelectedIcon(pressedIcon);
        setSelectedIcon(selectedIcon);
        // Fixing the preferred, minimum and maximum sizes to the icon's size keeps layouts from
        // stretching the button.
        Dimension buttonSize
        = new Dimension(normalIcon.getIconWidth(),
        normalIcon.getIconHeight());
        setPreferredSize(buttonSize);
        setMinimumSize(buttonSize);
        setMaximumSize(buttonSize);
        String prefix = "images/cursors";
        // Platforms whose best cursor size for a 16x16 request is 32 pixels wide get the 32x32
        // image set.
        if (tk.getBestCursorSize(16, 16).width == 32)
            prefix = "images/cursors/32x32";
        Image cursorImage = new ImageIcon(loader.getResource(
            prefix + "/crosshair.png")).getImage();
        arrowCursor = tk.createCustomCursor(cursorImage,
            new Point(7, 7), "Create Arrow");
        addItemListener(this);
    }

    public final void itemStateChanged(ItemEvent ie) {
        if (ie.getStateChange() == ItemEvent.SELECTED) {
            document.setCursor(arrowCursor);
            // Autoscroll is switched off so that dragging past the edge while drawing does not
            // scroll the pane.
            document.setAutoscrolls(false);
            document.addMouseListeners(handler);
            document.addMouseListener(this);
            document.addMouseMotionListener(this);
        } else {
            document.setCursor(null);
            document.removeMouseListener(this);
            document.removeMouseMotionListener(this);
            document.removeMouseListeners(handler);
        }
    }

    public final void mouseClicked(MouseEvent me) { }

    public final void mousePressed(MouseEvent me) {
        Point p = me.getPoint();
        double zoom = document.getZoom();
        // Dividing by the zoom stores the arrow in unzoomed document units: at zoom 2, a press at
        // (100, 40) gives (50, 20).
        double x = p.x / zoom;
        double y = p.y / zoom;
        // Start and end begin at the same point; the end moves as later drags reach the end
        // handle.
        arrow = new ArrowAnnotation(document, x, y, x, y, 5, Color.black.getRGB(),
            100);
        // The arrow must exist before forwarding, because forwardEvent reads its end handle; the
        // forwarded press starts that handle's drag.
        forwardEvent(me);
        arrow.showOutline();
        document.addShape(arrow, "", "");
    }

    public final void mouseReleased(MouseEvent me) {
        // Relies on a preceding press on the pane having created the arrow.
        forwardEvent(me);
        layer.addShape(arrow);
        arrow.setSelected(false);
        arrow.reset();
        // Submitting opens the document's dialog for the finished arrow; clearing the field
        // afterwards leaves the next press to create a new arrow.
        arrow.submit();
        arrow = null;
    }

    public final void mouseEntered(MouseEvent me) { }

    public final void mouseExited(MouseEvent me) { }

    public final void mouseDragged(MouseEvent me) {
        forwardEvent(me);
    }

    public final void mouseMoved(MouseEvent me) { }

    // passes the event on to the arrow's end handle so it can be dragged
    private void forwardEvent(MouseEvent me) {
        DragHandle handle = arrow.getEndHandle();
        me = SwingUtilities.convertMouseEvent(me.getComponent(), me, handle);
        handle.dispatchEvent(me);
    }

}
