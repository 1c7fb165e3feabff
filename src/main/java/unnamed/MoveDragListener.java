/*
 * Moves a PanCursorPanel with the pointer during a drag that DragPressListener started, keeping
 * the panel wholly inside its parent.
 */
package unnamed;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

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
        Container parent = target.getParent();
        // Movement is measured from the location at press time and limited so the panel cannot
        // leave the parent. For example, a parent 300 wide, a panel 50 wide and startX 100 give a
        // range of -100 to 150, so x stays between 0 and 250.
        int minX = -target.startX;
        int maxX = parent.getWidth() - target.getWidth() - target.startX;
        int minY = -target.startY;
        int maxY = parent.getHeight() - target.getHeight() - target.startY;
        Point pointer = SwingUtilities.convertPoint(target, e.getPoint(), parent);
        // lastPoint is the press point in parent coordinates, so this depends on a press coming
        // before the drag.
        int xMove = pointer.x-target.lastPoint.x;
        int yMove = pointer.y-target.lastPoint.y;
        if (xMove < minX) xMove = minX;
        if (xMove > maxX) xMove = maxX;
        if (yMove < minY) yMove = minY;
        if (yMove > maxY) yMove = maxY;
        target.setLocation(target.startX+xMove, target.startY+yMove);
    }

}
