package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is responsible for handling delete events that occur in
 * the annotation shape layer in response to the user invoking the
 * delete button.
 */
final class DeleteListener implements ActionListener {
    private DeleteButton button;


    /**
     * This constructor serves to create the delete shape listener
     * by connecting itself to its DeleteButton.
     * @param button    The DeleteButton component
     */
    DeleteListener(DeleteButton button, ShapeLayeredPane owner) {
        this.button = button;
    }


    /**
     * This method delegates to the target ShapeLayeredPane to delete
     * the selected shape.
     */
    public final void actionPerformed(ActionEvent event) {
        // Pass through to the parent layer pane
        button.owner.deleteShape(button.selected);

        // Reset the button
        button.setEnabled(false);
        // After the delete, the enabled state is switched off and back on, so the button always
        // ends up enabled.
        button.setEnabled(true);
    }
}
