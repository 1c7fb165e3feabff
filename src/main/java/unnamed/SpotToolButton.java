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
import java.awt.geom.Point2D;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * Tool toggle: while selected, press, drag and release on the document draws one spot, a circle
 * centred on the press point whose radius follows the pointer.
 */
public final class SpotToolButton
extends JToggleButton
implements ItemListener, MouseListener, MouseMotionListener {

    private ShapeLayeredPane document;

    private ShapeLayerPane layer;

    private EventForwarder handler;

    private CircleAnnotation spot;

    // centre of the spot being drawn, in unzoomed coordinates
    private double centerX, centerY;

    private Cursor spotCursor;

    public SpotToolButton(ZoomScrollPane parent, ViewportPanel target) {
        document = parent.getCanvas();
        layer = target.getOverlay();
        handler = new EventForwarder(document);
        setFocusable(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
        ClassLoader loader = getClass().getClassLoader();
        Toolkit tk = Toolkit.getDefaultToolkit();
        ImageIcon normalIcon
        = new ImageIcon(loader.getResource("images/buttons/spot.png"));
        ImageIcon rolloverIcon
        = new ImageIcon(loader.getResource("images/buttons/spot-r.png"));
        ImageIcon pressedIcon
        = new ImageIcon(loader.getResource("images/buttons/spot-rs.png"));
        ImageIcon selectedIcon
        = new ImageIcon(loader.getResource("images/buttons/spot-s.png"));
        setIcon(normalIcon);
        setRolloverIcon(rolloverIcon);
        setPressedIcon(pressedIcon);
        setRolloverSelectedIcon(pressedIcon);
        setSelectedIcon(selectedIcon);
        Dimension buttonSize
        = new Dimension(normalIcon.getIconWidth(),
        normalIcon.getIconHeight());
        setPreferredSize(buttonSize);
        setMinimumSize(buttonSize);
        setMaximumSize(buttonSize);
        String prefix = "images/cursors";
        if (tk.getBestCursorSize(16, 16).width == 32)
            prefix = "images/cursors/32x32";
        Image cursorImage = new ImageIcon(loader.getResource(
            prefix + "/crosshair.png")).getImage();
        spotCursor = tk.createCustomCursor(cursorImage,
            new Point(7, 7), "Create Spot");
        addItemListener(this);
    }

    /**
     * Selecting installs the handler and this listener on the document. Deselecting removes them.
     */
    public final void itemStateChanged(ItemEvent ie) {
        if (ie.getStateChange() == ItemEvent.SELECTED) {
            document.setCursor(spotCursor);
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
        centerX = p.x / zoom;
        centerY = p.y / zoom;
        // The spot starts at its smallest radius on the press point.
        spot = new CircleAnnotation(document, centerX, centerY, 0, 5,
            Color.black.getRGB(), 0);
        spot.showOutline();
        document.addShape(spot, "", "");
    }

    /**
     * Relies on mousePressed having created the spot. It is cleared afterwards so the next press
     * starts a new one.
     */
    public final void mouseReleased(MouseEvent me) {
        layer.addShape(spot);
        spot.setSelected(false);
        spot.reset();
        // Saves the document state with the finished spot.
        spot.submit();
        spot = null;
    }

    public final void mouseEntered(MouseEvent me) { }

    public final void mouseExited(MouseEvent me) { }

    // The radius is the pointer's unzoomed distance from the centre.
    public final void mouseDragged(MouseEvent me) {
        Point p = me.getPoint();
        double zoom = document.getZoom();
        spot.setRadius(Point2D.distance(centerX, centerY,
            p.x / zoom, p.y / zoom));
        spot.rebuild();
        spot.repaint();
    }

    public final void mouseMoved(MouseEvent me) { }

}
