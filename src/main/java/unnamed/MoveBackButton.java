/*
 * A "Move Back" button on a ShapeLayeredPane whose action is handled by MoveBackListener. setLayer
 * records the shape and updates whether the button is enabled.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JButton;

final class MoveBackButton extends JButton {
    
    /* attributes */
    AnnotationShape layer;
    final ShapeLayeredPane view;
    
    /* constructor */
    MoveBackButton(ShapeLayeredPane view) {
        super();
        this.view = view;
        setFocusable(false);
        Font f = new Font("SansSerif", Font.PLAIN, 10);
        setFont(f);
        setText("Move Back");
        addActionListener(new MoveBackListener(this, view));
    }

    /* sets the layer and updates the enabled state */
    public final void setLayer(AnnotationShape layer) {
        this.layer = layer;
        // The selected index is used when the pane has a selection, otherwise the shape's
        // position; the button stays enabled only while that index is below the last index.
        int layerIndex = (view.hasSelection()) ? view.selectedIndex : view.getPosition(layer);
        setEnabled(layerIndex < view.getLastIndex());
    }
    
}
