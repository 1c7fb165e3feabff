/*
 * Marks the ZoomSlider as adjusting from mouse press until release, so code reading that flag can
 * tell an ongoing drag from a single change.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PressStateListener
extends MouseAdapter {

    private ZoomSlider target;

    PressStateListener(ZoomSlider target, ScaleBar owner) {
        this.target = target;
    }

    public final void mousePressed(MouseEvent me) {
        target.adjusting = true;
    }

    public final void mouseReleased(MouseEvent me) {
        target.adjusting = false;
    }

}
