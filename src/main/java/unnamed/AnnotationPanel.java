package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * This class is responsible for creating the contextual annotation tip
 * panel that is displayed whenever the user hovers over an annotation
 * that has a name or caption.
 */
public final class AnnotationPanel extends JPanel implements
    MouseListener, MouseMotionListener {
    // The editor view
    private EditorPane view;
    // The annotation shape the panel belongs to
    private AnnotationShape layer;

    // The name label
    private CaptionLabel nameField = null;
    // The description text area
    private WrappedTextArea captionField = null;

    // Mouse over cursor
    private Cursor moveCursor;

    // Minimum panel width
    private int minWidth = 200;

    // Last shape focused (under mouse during last event)
    private AnnotationShape lastShape = null;


    /**
     * Constructor takes as parameters reference to the editor view,
     * the annotation shape and any annotation caption information that
     * is present.
     * @param view               Editor view reference
     * @param layer              Annotation shape
     * @param name               The annotation name
     * @param caption            The annotation caption
     */
    public AnnotationPanel(EditorPane view, AnnotationShape layer,
        String name, String caption) {
        // The panel is placed on the view's layer, but its mouse listeners go on the shape. Both
        // references are kept for the life of the panel.
        this.view = view;
        this.layer = layer;

        // Static JPanel attributes
        setBackground(Color.white);
        setBorder(BorderFactory.createLineBorder(Color.darkGray));

        // Set the values
        if (name != null && !"".equals(name)) {
            nameField = new CaptionLabel(this, name);
        }
        // The name must be built before the caption, because the caption's wrap width is taken
        // from the name label's preferred width.
        if (caption != null && !"".equals(caption)) {
            captionField = new WrappedTextArea(this, caption,
                computeWidth());
        }

        // Layout the components
        rebuildLayout();

        // Custom Cursor
        ClassLoader loader = getClass().getClassLoader();
        Toolkit tools = Toolkit.getDefaultToolkit();

        // Is this a dual resolution display?
        String path = "images/cursors";
        // A best cursor size 32 pixels wide selects the 32x32 image set. Any other size uses the
        // default images folder.
        Dimension size = tools.getBestCursorSize(16, 16);
        if (size.width == 32) {
            path = "images/cursors/32x32";
        }

        // The hotspot (7, 0) is in image pixels. It is the same for both image sets.
        moveCursor = tools.createCustomCursor(
            (new ImageIcon(loader.getResource(path + "/point.png"))).
                getImage(), new Point(7, 0), "Move To");

        // Initial visibility
        setVisible(false);
        // Active listeners?
        setListening(false);
    }


    /**
     * This method attempts to determine the optimal width of the
     * AnnotationPanel based on whether the name has any values in it.
     */
    private int computeWidth() {
        // The width never falls below minWidth. For example, a 260 pixel wide name label makes the
        // caption wrap at 260, while a 150 pixel label still gives 200.
        int width = minWidth;
        if (nameField != null) {
            width = Math.max(minWidth, nameField.getPreferredSize().width);
        }

        return width;
    }


    /**
     * This method is responsible for laying out the AnnotationPanel
     * components using the GridBagLayout.
     */
    public final void rebuildLayout() {
        // Remove existing layout
        removeAll();

        // Start a new layout
        setLayout(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();

        // Generic constraints
        cons.gridx = 0;
        // RELATIVE with a fixed gridx stacks each added component below the previous one in a
        // single column.
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.insets = new Insets(10, 10, 10, 10);
        cons.anchor = GridBagConstraints.LINE_START;

        // Add the name field
        if (nameField != null) {
            // After the name row, the caption's top inset drops to 0. The 10 pixel bottom inset of
            // the name already separates the two rows.
            add(nameField, cons);

            // Customize the next component
            cons.insets = new Insets(0, 10, 10, 10);
        }

        // Add the caption field
        if (captionField != null) {
            add(captionField, cons);
        }

        // Size the panel and place it at the visible corner of the view
        setSize(getPreferredSize());
        // The layout is redone only here. setName and setCaption do not call it, so rebuildLayout
        // must follow them for a change to show.
        setLocation(view.getVisibleRect().getLocation());
    }


    /**
     * This method retrieves the annotation name.
     */
    @Override
    public final String getName() {
        if (nameField != null) {
            return nameField.getText();
        }

        return null;
    }


    /**
     * This method sets the annotation name.  An empty name removes the
     * name field.
     */
    @Override
    public final void setName(String name) {
        // An empty string removes the field. Call this before setCaption, since the caption width
        // is computed from the current name field.
        if ("".equals(name)) {
            nameField = null;
        } else {
            nameField = new CaptionLabel(this, name);
        }
    }


    /**
     * This method retrieves the annotation caption.
     */
    public final String getCaption() {
        if (captionField != null) {
            return captionField.getText();
        }

        return null;
    }


    /**
     * This method sets the annotation caption.  An empty caption removes
     * the caption field.
     */
    public final void setCaption(String caption) {
        // The new caption wraps at computeWidth(), which depends on whichever name field is set at
        // this moment.
        if ("".equals(caption)) {
            captionField = null;
        } else {
            captionField = new WrappedTextArea(this, caption, computeWidth());
        }
    }


    /**
     * This method determines whether the mouse cursor and menu respond
     * when the mouse is hovering over AnnotationShapes.
     */
    public final void setListening(boolean listening) {
        // The listeners are attached to the annotation shape, not to this panel. Hover events
        // therefore come from the shape, in the shape's coordinates.
        if (listening) {
            layer.addMouseListener(this);
            layer.addMouseMotionListener(this);
        } else {
            layer.removeMouseListener(this);
            layer.removeMouseMotionListener(this);
        }
    }


    /**
     * This empty prototype for the MouseListener interface need not be
     * implemented.
     */
    public final void mouseClicked(MouseEvent event) {}


    /**
     * This method hides the annotation panel, turns off the custom cursor
     * and forwards the event.
     */
    public final void mousePressed(MouseEvent event) {
        // Change the mouse cursor
        layer.setCursor(null);

        // Hide when the user engages the document
        setVisible(false);

        // Forward the event to the shape
        if (!hitsSelf(event)) {
            // Look for a corresponding hit in another shape
            AnnotationShape hit = findShapeAt(event);
            // A press outside this shape's hit area goes to an overlapping shape if one exists.
            // Otherwise it goes to the editor view.
            if (hit != null) {
                forwardToShape(event, hit);
            } else {
                // Forward the event to document normally
                forwardEvent(event);
            }
        } else {
            forwardEvent(event);
        }
    }


    /**
     * This method turns on the annotation label panel when the mouse is
     * over this shape, otherwise it forwards the event to the shape
     * under the mouse.
     */
    public final void mouseReleased(MouseEvent event) {
        // When the release is neither on this shape nor on another shape, it is not forwarded
        // anywhere.
        if (hitsSelf(event)) {
            // Show move cursor
            layer.setCursor(moveCursor);

            // Update the visibility and location
            positionNear(event);
        } else {
            AnnotationShape hit = findShapeAt(event);
            if (hit != null) {
                // Show the move to cursor
                if (ShapeLayeredPane.hitTest(event, hit)) {
                    layer.setCursor(moveCursor);
                }
                forwardToShape(event, hit);
            }
        }
    }


    /**
     * This empty prototype for the MouseListener interface need not be
     * implemented.
     */
    public final void mouseEntered(MouseEvent event) {}


    /**
     * This method hides this label panel when the mouse is no longer
     * over this shape.
     */
    public final void mouseExited(MouseEvent event) {
        // Hide the panel
        setVisible(false);
    }


    /**
     * Drag events are forwarded to the editor view.
     */
    public final void mouseDragged(MouseEvent event) {
        // Forward the event to the document
        forwardEvent(event);
    }


    /**
     * This method enables the custom cursor when it detects the mouse is
     * over the annotation itself.
     */
    public final void mouseMoved(MouseEvent event) {
        if (hitsSelf(event)) {
            // Turn off the current tip
            if (!(isVisible()) && (lastShape != null)) {
                // When the pointer arrives on this shape while its tip is still hidden, the tip
                // group of the shape that last received a forwarded event is hidden first. This
                // keeps two tips from showing at once.
                lastShape.getGroup().setVisible(false);
            }

            // Show the move to cursor
            layer.setCursor(moveCursor);

            // Update the visibility and position
            positionNear(event);
        } else {
            // Hide the panel
            setVisible(false);

            // Forward the event to the shape if necessary
            AnnotationShape hit = findShapeAt(event);
            // Pointer is outside this shape. The cursor follows the overlapping shape's hit test
            // and is cleared when no shape is under the pointer.
            if (hit != null) {
                // Show the move to cursor
                if (ShapeLayeredPane.hitTest(event, hit)) {
                    layer.setCursor(moveCursor);
                } else {
                    layer.setCursor(null);
                }
                forwardToShape(event, hit);
            } else {
                layer.setCursor(null);
            }
        }
    }


    /**
     * This method uses the mouse event to determine if the annotation
     * labels are present.  When they are it uses the mouse position to
     * place the AnnotationPanel in an appropriate location near the
     * mouse.
     */
    private void positionNear(MouseEvent event) {
        // Hide active shape labels if any
        view.getEditor().hideShapeLabels();

        // Screen location
        Point location = event.getPoint();

        // Should we show the panel
        boolean show = false;
        // The panel is shown only when the name or the caption has non-empty text.
        if ((nameField != null) && !("".equals(nameField.getText()))) {
            show = true;
        }
        if ((captionField != null) &&
            !("".equals(captionField.getText()))) {
            show = true;
        }

        if (show) {
            // Document element metrics
            JViewport jv = (JViewport) view.getParent();
            Rectangle bounds = jv.getViewRect();
            location = SwingUtilities.convertPoint(layer, location, view);

            // Make sure mouse is visible
            if (bounds.contains(location)) {
                // This places the panel 10 pixels left of the pointer and 20 pixels below it.
                location.translate(-10, 20);

                // Left limit
                if (location.x < bounds.x) {
                    location.x = bounds.x;
                }

                // Right limit
                int xlimit = (bounds.x + bounds.width) - getWidth();
                // The right limit is applied after the left one. When the panel is wider than the
                // viewport, its left edge ends up left of the viewport.
                if (location.x > xlimit) {
                    location.x = xlimit;
                }

                int ylimit = (bounds.y + bounds.height);
                if (location.y > (ylimit - getHeight())) {
                    // The panel flips above the pointer. The -30 undoes the +20 and leaves a 10
                    // pixel gap. For example, with the pointer at y 500, the viewport bottom at
                    // 520 and a height of 100, y becomes 390 and the panel's bottom sits at 490.
                    location.y = (location.y - 30) - getHeight();
                }
                setLocation(location);

                // Show the panel
                setVisible(true);
            }
        }
    }


    /**
     * This method forwards mouse events to the editor view.
     */
    private void forwardEvent(MouseEvent event) {
        // The event is converted from its source component's coordinates into the view's before it
        // is dispatched.
        view.dispatchEvent(SwingUtilities.convertMouseEvent(
            event.getComponent(), event, view));
    }


    /**
     * This method is used to determine if the mouse position is within the
     * annotation shape.
     */
    private boolean hitsSelf(MouseEvent event) {
        return layer.hitTest(event.getPoint());
    }


    /**
     * This method finds the AnnotationShape whose shape overlaps the mouse
     * position.
     */
    private AnnotationShape findShapeAt(MouseEvent event) {
        return view.getEditor().findShapeUnder(layer, event);
    }


    /**
     * This method is used to forward an event to another AnnotationShape
     * whose shape overlaps the current mouse position.
     */
    private void forwardToShape(MouseEvent event, AnnotationShape hit) {
        // Save last valid target
        lastShape = hit;
        // The hit shape is recorded before dispatch so that mouseMoved can later hide that shape's
        // tip group.
        hit.dispatchEvent(SwingUtilities.convertMouseEvent(
            event.getComponent(), event, hit));
    }
}
