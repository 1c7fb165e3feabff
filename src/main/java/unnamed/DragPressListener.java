/*
 * Starts and ends a drag of a PanCursorPanel: a press raises the owner's dragging flag, shows the
 * move cursor and records the pointer and the panel's location, which MoveDragListener reads; a
 * release restores the hand cursor and resets them.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class DragPressListener extends MouseAdapter {
    
    /* attributes */
    private PanCursorPanel target;      //The target button
    
    /* constructor */
    DragPressListener(PanCursorPanel target, Canvas track) {
        super();
        this.target = target;
    }
    
    /* interface */
    public final void mousePressed(MouseEvent e) {
        target.owner.dragging = true;
        target.setCursor(target.moveCursor);
        // The press point is kept in parent coordinates because the panel itself moves during the
        // drag, so its own coordinates would shift under the pointer.
        target.lastPoint = SwingUtilities.convertPoint(target, e.getPoint(), target.getParent());
        target.startX = target.getX();
        target.startY = target.getY();
    }

    public final void mouseReleased(MouseEvent e) {
        target.owner.dragging = false;
        target.setCursor(target.handCursor);
        target.lastPoint = null;
        // A start of -1 and a null lastPoint mark that no drag is in progress.
        target.startX = -1;
        target.startY = -1;
    }

}
