package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Hides the owning dialog on a property change unless its {@code hidden}
 * flag is set.
 *
 */
final class AutoHideListener implements PropertyChangeListener {
    /**
     * Hide the dialog according to its flag.
     *
     * @param evt notifies change in display property
     */
    public final void propertyChange(final PropertyChangeEvent evt) {
        // hide the dialog unless the flag is set

        if (!this.dialog.hidden) {
            // The event is not inspected. Any property change hides the dialog while hidden is
            // false, and setting hidden to true keeps the dialog on screen.
            this.dialog.setVisible(false);
        }
    }

    /**
     * Keep reference to the dialog.
     */
    private MeasureOverlay dialog;

    /**
     * Set listener to parent dialog.
     *
     * @param dialog specified parent
     */
    AutoHideListener(final MeasureOverlay dialog) {
        this.dialog = dialog;
    }
}
