/*
 * Drag setup for an edge handle of a circle annotation. A press hides and disarms the owner's
 * handles, then shows only this handle as active and records the current radius and the press
 * point. A release disarms the handles again, shows them all, and resets both records.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class ScaleDragAdapter extends MouseAdapter {
    private EdgeHandle handle;

    ScaleDragAdapter(EdgeHandle t_handle, CircleAnnotation t_polygon) {
        super();
        handle = t_handle;
    }

    public final void mousePressed(MouseEvent ev) {
        handle.owner.hideHandles();
        handle.owner.disarmHandles();

        handle.setActive(true);
        handle.setVisible(true);

        handle.anchorScale = handle.owner.radius;
        // The press point is converted into the editor's coordinates, so later pointer positions
        // can be compared with it in the same space wherever the handle sits.
        handle.dragStart = SwingUtilities.convertPoint(handle, ev.getPoint(), handle.owner.document.getEditor());
    }

    public final void mouseReleased(MouseEvent ev) {
        handle.owner.disarmHandles();
        handle.repaint();
        handle.owner.showHandles();

        // -1 and null are set together on release.
        handle.anchorScale = -1;
        handle.dragStart = null;
    }
}
