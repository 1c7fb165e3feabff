/*
 * A toggle that switches the editor pane into measuring mode. While it is selected it listens to
 * the pane's mouse events, and the editor's mouse events are relayed to the pane through an
 * EventForwarder. The first press creates a MeasureOverlay on the pane's middle layer. Each press
 * starts a line at the pointer and is then passed, like the drags and the release that follow, to
 * the overlay's end handle, so that handle drags the line's far end. Deselecting hides the overlay
 * and removes the listeners.
 */
package unnamed;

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
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public final class MeasureButton extends JToggleButton implements ItemListener, MouseListener, MouseMotionListener {
    
    /* attributes */
    ZoomScrollPane view;                                                            //The ZoomScrollPane embedded in the editor
    MessagePanel units;                                                          //The panel where units are shown
    EditorPane pane;                                                            //The pane for user interaction
    private Cursor measureCursor;                                                   //The measure cursor for measure mode
    Cursor moveMeasureCursor;                                                   //The move cursor for moving the line
    Cursor moveCursor;                                                          //The move pointer
    MeasureOverlay overlay;                                                         //The overlay used to draw the line
    /**
     * Units per document pixel; 1.0 together with "px" means plain pixels.
     */
    double scale = 1.0;
    String unitName = "px";
    private EventForwarder mouseForwarder;                                          //This forwards mouse events to the pane
    JButton clearButton;                                                            //The clear button

    /* constructor */
    public MeasureButton(ZoomScrollPane view, MessagePanel units, double d, String unitName) {
        this.view = view;
        this.units = units;
        // A nonzero d is taken as the document width in units. For example, d = 500 on a
        // 2000-pixel-wide document gives 0.25 units per pixel.
        if (d != 0) scale =  d/this.view.getDocumentBounds().width;
        if (unitName!=null) this.unitName = unitName;
        pane = view.getView();
        // Relays mouse events that reach the editor onto the pane, where this button listens while
        // selected.
        mouseForwarder = new EventForwarder(pane);

        /* create icons and cursors */
        setFocusable(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
        // Icons and cursors are loaded as classpath resources through the class loader, so the
        // paths are relative to the classpath root.
        ClassLoader cl = this.getClass().getClassLoader();
        Toolkit tk = Toolkit.getDefaultToolkit();
        ImageIcon unselected = new ImageIcon(cl.getResource("images/buttons/measure.png"));
        ImageIcon rover = new ImageIcon(cl.getResource("images/buttons/measure-r.png"));
        ImageIcon rselected = new ImageIcon(cl.getResource("images/buttons/measure-rs.png"));
        ImageIcon selected = new ImageIcon(cl.getResource("images/buttons/measure-s.png"));
        setIcon(unselected);
        setRolloverIcon(rover);
        setPressedIcon(rselected);
        setRolloverSelectedIcon(rselected);
        setSelectedIcon(selected);
        // The button is fixed to the unselected icon's size.
        Dimension size = new Dimension(unselected.getIconWidth(), unselected.getIconHeight());
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
        String dir = "images/cursors";
        // When the platform prefers 32-pixel cursors for a 16x16 request, the 32x32 cursor images
        // are used instead.
        if (tk.getBestCursorSize(16, 16).width == 32) dir += "/32x32";
        measureCursor = tk.createCustomCursor(new ImageIcon(cl.getResource(dir + "/measure.png")).getImage(),
                new Point(4, 4), "Measure");
        moveMeasureCursor = tk.createCustomCursor(new ImageIcon(cl.getResource(dir + "/measure-select.png")).getImage(),
                new Point(1, 1), "Move Measurement");
        moveCursor = tk.createCustomCursor(new ImageIcon(cl.getResource(dir + "/move.png")).getImage(),
                new Point(1, 1), "Move");
        // The clear button holds a reference to this button.
        clearButton = new ClearButton(this);

        /* add listeners */
        addItemListener(this);
    }

    /* mouse listeners */
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // The overlay is null until the first press in measuring mode, so there is nothing to
            // show before then.
            if (overlay != null) {
                overlay.updateLayout();
                overlay.show();
            }
            pane.setCursor(measureCursor);
            // With autoscroll off, drags past the pane's edge do not generate extra synthetic drag
            // events.
            pane.setAutoscrolls(false);
            pane.addMouseListener(this);
            pane.addMouseMotionListener(this);
            pane.getEditor().addMouseListeners(mouseForwarder);
        } else {
            if (overlay != null) overlay.hide();
            pane.setCursor(null);
            // Leaving measuring mode clears the units message and any buttons shown in the units
            // panel.
            units.clearMessage();
            units.clearButtons();
            pane.removeMouseListener(this);
            pane.removeMouseMotionListener(this);
            pane.getEditor().removeMouseListeners(mouseForwarder);
        }
    }

    public final void mouseClicked(MouseEvent e) {
    }

    public final void mousePressed(MouseEvent e) {
        /* start measurement */
        if (overlay == null) {
            // The overlay is created on the first press only; later presses reuse it.
            overlay = new MeasureOverlay(this);
            pane.add(overlay, EditorPane.middleLayer);
        }
        overlay.startAt(overlay, e.getPoint());
        // Passing the same press on to the end handle lets the handle treat it as a grab, so the
        // drag that follows stretches the new line.
        dispatchMouseEvent(e);
    }

    public final void mouseReleased(MouseEvent e) {
        // Relies on mousePressed having already created the overlay.
        dispatchMouseEvent(e);
    }

    public final void mouseEntered(MouseEvent e) {
    }

    public final void mouseExited(MouseEvent e) {
    }

    public final void mouseDragged(MouseEvent e) {
        dispatchMouseEvent(e);
    }

    public final void mouseMoved(MouseEvent e) {
    }

    /* event handling */
    private void dispatchMouseEvent(MouseEvent e) {
        // The event is converted into the end handle's coordinates before it is dispatched.
        Handle handle = overlay.endHandle;
        handle.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, handle));
    }

}
