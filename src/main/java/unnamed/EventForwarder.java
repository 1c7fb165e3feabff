/*
 * Relays every mouse button, crossing and motion event it receives to one fixed component,
 * converting the event into that component's coordinates first. Wheel events are not overridden
 * and so are not relayed.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Dispatches events to a host pane to be relayed to child components.
 */
public final class EventForwarder extends MouseInputAdapter {

    /* attributes */
    private Component target;                           //The target for events


    /* constructor */
    public EventForwarder(Component target) {
        super();
        this.target = target;
    }

    /* mouse listeners */
    public final void mouseClicked(MouseEvent e) {
        dispatchMouseEvent(e);
    }

    public final void mousePressed(MouseEvent e) {
        dispatchMouseEvent(e);
    }

    public final void mouseReleased(MouseEvent e) {
        dispatchMouseEvent(e);
    }

    public final void mouseEntered(MouseEvent e) {
        dispatchMouseEvent(e);
    }

    public final void mouseExited(MouseEvent e) {
        dispatchMouseEvent(e);
    }

    public final void mouseDragged(MouseEvent e) {
        dispatchMouseEvent(e);
    }

    public final void mouseMoved(MouseEvent e) {
        dispatchMouseEvent(e);
    }

    /* event handling */
    private void dispatchMouseEvent(MouseEvent e) {
        // convertMouseEvent translates the point from the source component into the target's space
        // and makes the target the event source, so the target handles it as if the pointer were
        // over it.
        MouseEvent ev = SwingUtilities.convertMouseEvent(e.getComponent(), e, target);
        target.dispatchEvent(ev);
    }

}
