/*
 * Mouse handling for a ResizeHandle. On the closing handle, hovering shows the close cursor, and a
 * press marks the owner closed and fires "closed". On any other handle, a press starts a move: it
 * hides the other vertices and records where the handle and the pointer started. Release ends the
 * move.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

final class HandleMouseListener
extends MouseAdapter {

    private ResizeHandle owner;    

    HandleMouseListener(ResizeHandle owner, Area target) {
        this.owner = owner;
    }

    public final void mouseEntered(MouseEvent me) {
        if (ResizeHandle.isClosingHandle(owner))
            owner.setCursor(owner.owner.closeCursor);
    }

    public final void mousePressed(MouseEvent me) {
        if (ResizeHandle.isClosingHandle(owner)) {
            owner.owner.setClosed(true);
            owner.owner.firePropertyChange("closed", false, true);
            owner.setCursor(owner.owner.vertexCursor);
        } else {
            owner.owner.hideVertices();
            owner.owner.deactivateVertices();
            owner.setSelected(true);
            owner.setVisible(true);
            owner.setCursor(owner.owner.moveCursor);
            owner.startPosition
            = new Point2D.Double(owner.position.x, owner.position.y);
            // The pointer is recorded in editor coordinates, which stay fixed while the handle
            // itself moves.
            owner.startPoint = SwingUtilities.convertPoint(owner,
                me.getPoint(), owner.owner.document.getEditor());
        }
    }

    public final void mouseReleased(MouseEvent me) {
        // startPosition is set only by a non-closing press, so a release after closing the shape
        // does nothing here.
        if (owner.startPosition != null) {
            owner.owner.deactivateVertices();
            owner.repaint();
            owner.owner.showVertices();
            owner.setCursor(owner.owner.vertexCursor);
            owner.startPosition = null;
            owner.startPoint = null;
        }
    }

}
