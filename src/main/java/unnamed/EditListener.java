/*
 * Responds to an edit-button action by submitting whichever shape the button holds at the moment
 * of the press.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditListener implements ActionListener {
    private EditButton button;

    EditListener(EditButton _button, ShapeLayeredPane _view) {
        button = _button;
    }

    public final void actionPerformed(ActionEvent ev) {
        // Submits the shape held by the button.
        button.shape.submit();
        // Switching the button off and then back on always leaves it enabled once the submit
        // returns.
        button.setEnabled(false);
        button.setEnabled(true);
    }
}
