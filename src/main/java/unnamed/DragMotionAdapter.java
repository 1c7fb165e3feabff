package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

/**
 * This class is responsible for responding to drag events on a
 * DragHandle.
 */
final class DragMotionAdapter extends MouseMotionAdapter {
    private DragHandle owner;


    /**
     * This constructor serves to create the drag handle listener
     * by connecting itself to its parent DragHandle object.
     * @param handle    The DragHandle component
     */
    DragMotionAdapter(DragHandle handle, ArrowAnnotation arrow) {
        super();
        owner = handle;
    }


    /**
     * This method is responsible for moving the handle in response to
     * drag events.
     */
    @Override
    public final void mouseDragged(MouseEvent event) {
        // Translate to document coords
        Point docPos = SwingUtilities.convertPoint(owner, event.getPoint(),
            owner.owner.document.getEditor());

        // Translate mouse position in screen coordinates to model-relative
        // position
        double zoom = owner.owner.document.getZoom();
        // The pointer delta is measured in editor pixels from lastPoint and divided by the zoom.
        // For example, 40 pixels at zoom 2 moves the handle 20 model units.
        double dx = ((docPos.x - owner.lastPoint.x) / zoom);
        double dy = ((docPos.y - owner.lastPoint.y) / zoom);

        // Relative position estimation
        owner.position.x = owner.dragStart.x + dx;
        // The new position is computed from dragStart, not added to the current position. This
        // keeps repeated drag events from accumulating error.
        owner.position.y = owner.dragStart.y + dy;

        // Rebuild the shape
        owner.owner.rebuild();
        owner.owner.repaint();

        // Keep the mouse position visible in the editor
        Rectangle visible = new Rectangle(docPos.x, docPos.y, 1, 1);
        // Scrolling a 1x1 rectangle at the pointer keeps the drag point visible while the editor
        // scrolls.
        owner.owner.document.getEditor().scrollRectToVisible(visible);
        // The old and new values differ, so listeners of "shape" are notified on every drag event.
        owner.owner.firePropertyChange("shape", false, true);
    }
}
