package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveBackListener implements ActionListener {
    private MoveBackButton button;

    MoveBackListener(MoveBackButton _button, ShapeLayeredPane _editor) {
        button = _button;
    }

    public final void actionPerformed(ActionEvent ev) {
        // The button's layer is moved back first, then shapes are reset.
        button.view.moveBackward(button.layer);
        button.view.resetShapes();
        button.setEnabled(false);
        button.setEnabled(true);
    }
}
