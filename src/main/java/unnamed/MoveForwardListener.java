package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is responsible for handling moveForward events that occur in
 * the annotation shape layer in response to the user pressing the
 * MoveForwardButton.
 */
final class MoveForwardListener implements ActionListener {
    private MoveForwardButton button;


    /**
     * This constructor serves to create the moveForward listener
     * by connecting itself to its MoveForwardButton.
     * @param button    The MoveForwardButton component
     */
    MoveForwardListener(MoveForwardButton button, ShapeLayeredPane owner) {
        // Only the button is kept. The pane is reached through button.owner, and the shape through
        // button.shape.
        this.button = button;
    }


    /**
     * This method delegates to the target ShapeLayeredPane to move the
     * specified shape forward.
     */
    public final void actionPerformed(ActionEvent event) {
        // Pass through to the parent layer pane
        button.owner.moveForward(button.shape);

        // Update shape positions
        button.owner.resetShapes();

        // Reset button
        button.setEnabled(false);
        // After the move, the enabled state is switched off and back on, so the button always ends
        // up enabled.
        button.setEnabled(true);
    }
}
