/*
 * Removes its shape view from the view's canvas whenever the property it is registered for fires.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class RemoveListener implements PropertyChangeListener {
    private ShapeView shapeView;

    RemoveListener(ShapeView _view) {
        shapeView = _view;
    }

    public final void propertyChange(PropertyChangeEvent ev) {
        // The event's values are ignored; any firing removes the view.
        shapeView.canvas.removeShape(shapeView);
    }
}
