package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is responsible for clearing the current overlay when the
 * clear button is pressed.
 */
final class ClearListener implements ActionListener {
    private ClearButton button;


    /**
     * This constructor serves to create the clear listener by connecting
     * itself to its ClearButton.
     * @param button    The ClearButton component
     */
    ClearListener(ClearButton button, MeasureButton measure) {
        this.button = button;
    }


    /**
     * This method removes the overlay, if any, and resets the units.
     */
    public final void actionPerformed(ActionEvent event) {
        // The overlay is reset before it is removed, then dropped, so a later press starts with no
        // overlay.
        if (button.target.overlay != null) {
            // Reset the overlay
            button.target.overlay.reset();
            // Remove the overlay
            button.target.pane.remove(button.target.overlay);
            // Cleanup
            button.target.overlay = null;
        }
        // The repaint and the units reset run even when no overlay was present.
        button.target.pane.repaint();

        // Reset the units
        button.target.units.clear();

        // Reset the button
        button.setEnabled(false);
        // After the action, the enabled state is switched off and back on, so the button always
        // ends up enabled.
        button.setEnabled(true);
    }
}
