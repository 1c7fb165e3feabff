/*
 * A toggle that pans the editor view, selected when it is created. While selected, it listens to
 * the editor layer and clears the editor's editing state; deselecting shows it again. A press
 * records the viewport's view position and the pointer in viewport coordinates. Each drag then
 * moves the view against the pointer's offset from the press point, clamped to the content.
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
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public final class PanTool extends JToggleButton implements ItemListener, MouseListener, MouseMotionListener {
    
    /* attributes */
    private JViewport viewport;                                               //The viewport embedded in the editor map
    private EditorPane layer;                                                //The content layer embedded in the viewport
    /**
     * Both fields are set on press and reset to null on release.
     */
    private Point pressViewPosition = null;
    private Point pressPoint = null;
    private Cursor panCursor;
    
    /* constructor */
    public PanTool(ZoomScrollPane scrollPane) {
        super();
        this.viewport = scrollPane.getViewport();
        this.layer = scrollPane.getView();
        setFocusable(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
        
        /* create the icons */
        ClassLoader cl = this.getClass().getClassLoader();
        ImageIcon unselected = new ImageIcon(cl.getResource("images/buttons/pan.png"));
        ImageIcon rover = new ImageIcon(cl.getResource("images/buttons/pan-r.png"));
        ImageIcon rselected = new ImageIcon(cl.getResource("images/buttons/pan-rs.png"));
        ImageIcon selected = new ImageIcon(cl.getResource("images/buttons/pan-s.png"));
        setIcon(unselected);
        setRolloverIcon(rover);
        setPressedIcon(rselected);
        setRolloverSelectedIcon(rselected);
        setSelectedIcon(selected);
        Dimension d = new Dimension(unselected.getIconWidth(), unselected.getIconHeight());
        setPreferredSize(d);
        setMinimumSize(d);
        setMaximumSize(d);
        
        /* create the cursor */
        Toolkit tk = Toolkit.getDefaultToolkit();
        String dir = "images/cursors";
        if (tk.getBestCursorSize(16, 16).width == 32) dir += "/32x32";
        ImageIcon i = new ImageIcon(cl.getResource(dir + "/hand.png"));
        panCursor = tk.createCustomCursor(i.getImage(), new Point(7, 7), "Pan");
        
        /* add listeners */
        addItemListener(this);
        // Because this runs after the item listener is added, itemStateChanged fires and installs
        // pan mode at construction.
        setSelected(true);
    }
    
    /* interface */
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            layer.setCursor(panCursor);
            // With autoscroll off, drags past the edge produce no synthetic drag events, so only
            // this code scrolls the view.
            layer.setAutoscrolls(false);
            layer.addMouseListener(this);
            layer.addMouseMotionListener(this);
            layer.getEditor().clearEditing();
        } else {
            layer.setCursor(null);
            layer.removeMouseListener(this);
            layer.removeMouseMotionListener(this);
            layer.getEditor().showEditing();
        }
    }
    
    /* mouse listeners */
    public final void mouseClicked(MouseEvent e) {
    }

    public final void mousePressed(MouseEvent e) {
        pressViewPosition = viewport.getViewPosition();
        // Viewport coordinates stay fixed while the layer scrolls beneath them, so drag offsets
        // measure real pointer movement.
        pressPoint = SwingUtilities.convertPoint(layer, e.getPoint(), viewport);
    }

    public final void mouseReleased(MouseEvent e) {
        pressViewPosition = null;
        pressPoint = null;
    }

    public final void mouseEntered(MouseEvent e) {
    }

    public final void mouseExited(MouseEvent e) {
    }

    public final void mouseDragged(MouseEvent e) {
        Point p = SwingUtilities.convertPoint(layer, e.getPoint(), viewport);
        int dx = p.x - pressPoint.x;
        int dy = p.y - pressPoint.y;
        // Subtracting makes the content follow the pointer. For example, a press at view position
        // (100,50) followed by a move 30 right and 10 down gives (70,40).
        int vx = pressViewPosition.x - dx;
        int vy = pressViewPosition.y - dy;
        int maxWidth = layer.getWidth() - viewport.getWidth();
        int maxHeight = layer.getHeight() - viewport.getHeight();
        // The upper limits are applied before the lower ones, so when the layer is smaller than
        // the viewport the position ends at 0.
        if (vx > maxWidth) vx = maxWidth;
        if (vy > maxHeight) vy = maxHeight;
        if (vx < 0) vx = 0;
        if (vy < 0) vy = 0;
        viewport.setViewPosition(new Point(vx, vy));
    }

    public final void mouseMoved(MouseEvent e) {
    }
    
}
