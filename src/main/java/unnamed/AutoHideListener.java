package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Hides the owning overlay on a property change unless its {@code hidden}
 * flag is set.
 *
 */
final class AutoHideListener implements PropertyChangeListener {
    /**
     * Hide the overlay according to its flag.
     *
     * @param evt notifies change in display property
     */
    public final void propertyChange(final PropertyChangeEvent evt) {
        // hide the overlay unless the flag is set

        if (!this.overlay.hidden) {
            // The event is not inspected. Any property change hides the overlay while hidden is
            // false, and setting hidden to true keeps the overlay on screen.
            this.overlay.setVisible(false);
        }
    }

    /**
     * Keep reference to the overlay.
     */
    private MeasureOverlay overlay;

    /**
     * Set listener to parent overlay.
     *
     * @param overlay specified parent
     */
    AutoHideListener(final MeasureOverlay overlay) {
        this.overlay = overlay;
    }
}
