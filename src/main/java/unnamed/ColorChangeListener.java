/*
 * Copies the shape's current stroke and fill colors into the ShapeComponent's cached fields and
 * repaints it, so the view keeps in step with the shape.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ColorChangeListener
implements PropertyChangeListener {

    private ShapeComponent target;

    ColorChangeListener(ShapeComponent target) {
        this.target = target;
    }

    public final void propertyChange(PropertyChangeEvent pce) {
        target.outlineColor = target.shape.getStrokeColor();
        target.fillColor = target.shape.getFillColor();
        target.repaint();
    }

}
