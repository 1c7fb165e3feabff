/*
 * Mouse handler for a measurement handle. A press shows the move cursor and stores both the
 * handle's position and the press point for the drag. A release restores the measure cursor and
 * clears both points together.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HandlePressListener extends MouseAdapter {
    private Handle owner;

    HandlePressListener(Handle t_owner, MeasureOverlay t_canvas) {
        super();
        owner = t_owner;
    }

    public final void mousePressed(MouseEvent ev) {
        owner.setCursor(owner.owner.owner.moveCursor);
        owner.pressPoint = owner.getPosition();
        owner.dragPoint = ev.getPoint();
    }

    public final void mouseReleased(MouseEvent ev) {
        owner.setCursor(owner.owner.owner.moveMeasureCursor);
        // Both points are set on press and cleared on release.
        owner.pressPoint = null;
        owner.dragPoint = null;
    }
}
