/*
 * Mouse listener for an arrow's end handle that makes the pressed handle the active one and
 * restores the normal handle display on release. On press it records the handle's model position
 * and the pointer in editor coordinates as drag start values; release clears both.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

// DragHandle에 부착됨.
final class HandleDragAdapter extends MouseAdapter {

    private DragHandle handle;

    HandleDragAdapter(DragHandle dragHandle, ArrowAnnotation arrow) {
        super();
        handle = dragHandle;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // Hiding all handles then showing this one leaves only the pressed handle visible, with
        // selection cleared before it is set again.
        handle.owner.hideHandles();
        handle.owner.disarmEndHandle();
        handle.setSelected(true);
        handle.setVisible(true);
        handle.setCursor(handle.owner.moveCursor);
        handle.dragStart = new Point2D.Double(handle.position.x, handle.position.y);
        handle.lastPoint = SwingUtilities.convertPoint(
          handle, e.getPoint(), handle.owner.document.getEditor());
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        handle.owner.disarmEndHandle();
        handle.repaint();
        handle.owner.showHandles();
        handle.setCursor(handle.owner.selectCursor);
        handle.dragStart = null;
        handle.lastPoint = null;
    }

}
