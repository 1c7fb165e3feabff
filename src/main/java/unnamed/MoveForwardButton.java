package unnamed;

import java.awt.Font;

import javax.swing.JButton;

final class MoveForwardButton extends JButton {
    final ShapeLayeredPane owner;
    AnnotationShape shape;


    /**
     * This constructor is responsible for constructing the MoveForward
     * button and setting its static attributes.
     * @param owner    The parent pane
     */
    MoveForwardButton(ShapeLayeredPane owner) {
        // Simple attributes
        this.owner = owner;
        setFocusable(false);
        setFont(new Font("SansSerif", Font.PLAIN, 10));
        setText("Move Forward");

        // Register a listener
        addActionListener(new MoveForwardListener(this, owner));
    }


    /**
     * This method exposes the AnnotationShape associated with the
     * MoveForwardButton and enables the button if appropriate.
     */
    public final void setShape(AnnotationShape shape) {
        this.shape = shape;

        // With a selection on the pane, its selected index decides the state. Without one, this
        // shape's position does.
        int index = (!(owner.hasSelection())) ?
            owner.getPosition(this.shape) : owner.selectedIndex;

        // Can't move forward if at the beginning
        boolean enable = (index > 0);
        // Index 0 is the front of the order, so the button is disabled there. Any negative index
        // disables it too.
        setEnabled(enable);
    }
}
