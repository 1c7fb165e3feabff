/*
 * Small unfocusable "Edit…" button wired to one EditListener, which receives this button and the
 * parent pane; setShape records the shape the button currently applies to.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JButton;

final class EditButton
extends JButton {

    AnnotationShape shape;

    EditButton(ShapeLayeredPane parent) {
        setFocusable(false);
        Font font = new Font("SansSerif", Font.PLAIN, 10);
        setFont(font);
        setText("Edit\u2026");
        addActionListener(new EditListener(this, parent));
    }

    public final void setShape(AnnotationShape shape) {
        this.shape = shape;
    }

}
