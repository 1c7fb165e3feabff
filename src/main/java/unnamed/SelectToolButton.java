/*
 * Toggle button for the selection tool. While selected, it shows a custom cursor on the editor
 * view, listens there for mouse events and puts the shape canvas into editing mode. Deselecting
 * removes the cursor and listeners, resets the shapes and then stops editing. Of the mouse
 * callbacks, only a press does something: it resets the shapes.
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
import javax.swing.JToggleButton;

public final class SelectToolButton extends JToggleButton implements ItemListener, MouseListener, MouseMotionListener {
    private ZoomScrollPane owner;
    private EditorPane canvas;
    private Cursor cursor;

    public SelectToolButton(ZoomScrollPane scrollPane) {
        super();
        owner = scrollPane;
        // Cursor and listeners go on this view, while editing calls go to the shape canvas from
        // getCanvas().
        canvas = owner.getView();

        setFocusable(false);
        setContentAreaFilled(false);
        setBorderPainted(false);

        ClassLoader loader = getClass().getClassLoader();
        Toolkit kit = Toolkit.getDefaultToolkit();

        ImageIcon icon = new ImageIcon(loader.getResource("images/buttons/select.png"));
        setIcon(icon);

        ImageIcon rollover_icon = new ImageIcon(loader.getResource("images/buttons/select-r.png"));
        setRolloverIcon(rollover_icon);

        ImageIcon pressed_icon = new ImageIcon(loader.getResource("images/buttons/select-rs.png"));
        setPressedIcon(pressed_icon);
        setRolloverSelectedIcon(pressed_icon);

        ImageIcon selected_icon = new ImageIcon(loader.getResource("images/buttons/select-s.png"));
        setSelectedIcon(selected_icon);

        Dimension dimension = new Dimension(icon.getIconWidth(), icon.getIconHeight());
        setPreferredSize(dimension);
        setMinimumSize(dimension);
        setMaximumSize(dimension);

        String dir = "images/cursors";
        Dimension size = kit.getBestCursorSize(16, 16);
        // The 32x32 cursor image is used only when the platform's best size near 16x16 is 32 wide.
        if (size.width == 32)
            dir += "/32x32";
        icon = new ImageIcon(loader.getResource(dir + "/select.png"));
        cursor = kit.createCustomCursor(icon.getImage(), new Point(1, 1), "Select");

        addItemListener(this);
    }

    public final void itemStateChanged(ItemEvent ev) {
        if (ev.getStateChange() == ItemEvent.SELECTED) {
            canvas.setCursor(cursor);
            // With autoscroll off, a drag past the view's edge does not scroll it.
            canvas.setAutoscrolls(false);

            canvas.addMouseListener(this);
            canvas.addMouseMotionListener(this);

            owner.getCanvas().startEditing();

        } else {
            canvas.setCursor(null);
            canvas.removeMouseListener(this);
            canvas.removeMouseMotionListener(this);
            // Shapes are reset while editing is still on, and only then is editing stopped.
            owner.getCanvas().resetShapes();
            owner.getCanvas().stopEditing();
        }
    }

    public final void mouseClicked(MouseEvent ev) { }

    public final void mousePressed(MouseEvent ev) {
        // Any press that reaches the view resets the shapes.
        owner.getCanvas().resetShapes();
    }

    public final void mouseReleased(MouseEvent ev) { }

    public final void mouseEntered(MouseEvent ev) { }

    public final void mouseExited(MouseEvent ev) { }

    public final void mouseDragged(MouseEvent ev) { }

    public final void mouseMoved(MouseEvent ev) { }
}
