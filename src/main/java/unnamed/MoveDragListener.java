package unnamed;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

/**
 * Drags the panel inside its parent, clamped so it never leaves the parent's bounds.
 */
final class MoveDragListener extends MouseMotionAdapter {
    
    /* attributes */
    private PanCursorPanel target;      //The target button
    
    /* constructor */
    MoveDragListener(PanCursorPanel target, Canvas track) {
        super();
        this.target = target;
    }
    
    /* interface */
    public final void mouseDragged(MouseEvent e) {
        PanCursorPanel tb = target;
        Container p3 = tb.getParent();
        // Movement limits relative to the start location. With startX 40, a 300 px wide parent and
        // a 50 px wide panel, x may move between -40 and 210.
        int minX = -target.startX;
        int maxX = p3.getWidth() - tb.getWidth() - target.startX;
        int minY = -target.startY;
        int maxY = p3.getHeight() - tb.getHeight() - target.startY;
        Point p1 = SwingUtilities.convertPoint(tb, e.getPoint(), p3);
        Point p2 = target.lastPoint;
        // The offset is measured from the press point and applied to the start location, not added
        // up per event. It needs the press state set by DragPressListener.
        int xMove = p1.x-p2.x;
        int yMove = p1.y-p2.y;
        if (xMove < minX) xMove = minX;
        if (xMove > maxX) xMove = maxX;
        if (yMove < minY) yMove = minY;
        if (yMove > maxY) yMove = maxY;
        tb.setLocation(target.startX+xMove, target.startY+yMove);
    }

}
