/*
 * Drags a resize handle's vertex in document units. The pointer's offset from the press point, in
 * editor coordinates, is divided by the zoom and added to the stored start position. The shape is
 * then rebuilt and repainted, the editor scrolls to keep the pointer visible, and a "shape" change
 * is fired.
 */
package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

final class VertexDragListener extends MouseMotionAdapter {

    /* attributes */
    private ResizeHandle owner;                                          //The owner component for this listener


    /* constructor */
    VertexDragListener(ResizeHandle owner, Area shape) {
        super();
        this.owner = owner;
    }

    /* mouse listeners */
    public final void mouseDragged(final MouseEvent event) {
        // A null startPosition means no drag was started, so the event is ignored.
        if (owner.startPosition != null) {
            // Editor coordinates are used because the handle itself moves as the vertex changes.
            Point p = SwingUtilities.convertPoint(owner, event.getPoint(), owner.owner.document.getEditor());
            double zoom = owner.owner.document.getZoom();
            // Dividing by the zoom turns screen pixels into document units. For example, a
            // 10-pixel move at zoom 2 shifts the vertex by 5.
            double dx = (p.x-owner.startPoint.x)/zoom;
            double dy = (p.y-owner.startPoint.y)/zoom;
            owner.position.x = owner.startPosition.x+dx;
            owner.position.y = owner.startPosition.y+dy;
            owner.owner.rebuild();
            owner.owner.repaint();
            Rectangle r = new Rectangle(p.x, p.y, 1, 1);
            // Scrolling a 1x1 rectangle at the pointer keeps the dragged point in view.
            owner.owner.document.getEditor().scrollRectToVisible(r);
            owner.owner.firePropertyChange("shape", false, true);
        }
    }

}
