/*
 * Finishes a polygon when its "closed" property changes. It rebuilds and repaints the polygon,
 * then unregisters itself so it runs only once. It then deselects the polygon, adds it to the
 * button's model, opens its dialog and clears the button's polygon reference.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ClosedListener
implements PropertyChangeListener {

    private AddVertexButton shape;

    ClosedListener(AddVertexButton shape) {
        this.shape = shape;
    }

    public final void propertyChange(PropertyChangeEvent pce) {
        shape.polygon.rebuild();
        shape.polygon.repaint();
        shape.polygon.removePropertyChangeListener("closed", this);
        shape.polygon.setSelected(false);
        shape.model.addShape(shape.polygon);
        shape.polygon.submit();
        shape.polygon = null;
    }

}
