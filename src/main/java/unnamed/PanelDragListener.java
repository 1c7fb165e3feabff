/*
 * Centers the canvas's indicator on a press, kept inside the canvas, and forwards the press and
 * the release to the indicator.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelDragListener
extends MouseAdapter {

    private Canvas owner;

    PanelDragListener(Canvas owner, CanvasHolder holder) {
        this.owner = owner;
    }

    public final void mousePressed(MouseEvent me) {
        // center the panel on the click, clamped to the owner's bounds
        int left = me.getX() - owner.indicator.getWidth() / 2;
        int top = me.getY() - owner.indicator.getHeight() / 2;
        int right = owner.getWidth() - owner.indicator.getWidth();
        int bottom = owner.getHeight() - owner.indicator.getHeight();
        if (left < 0) left = 0;
        if (top < 0) top = 0;
        // Example: on a 200x100 canvas with a 50x40 indicator, a press at (10, 90) gives left -15,
        // clamped to 0, and top 70, clamped to 60. If the indicator is wider than the canvas,
        // right is negative and left ends there.
        if (left > right) left = right;
        if (top > bottom) top = bottom;
        owner.indicator.setLocation(left, top);
        owner.forwardToIndicator(me);
    }

    public final void mouseReleased(MouseEvent me) {
        owner.forwardToIndicator(me);
    }

}
