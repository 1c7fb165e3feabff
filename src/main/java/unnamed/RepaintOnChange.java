/*
 * Refreshes a spot view's shape from its model and repaints it on each property change it
 * receives.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class RepaintOnChange implements PropertyChangeListener {
    private SpotView view;

    RepaintOnChange(SpotView _view) {
        view = _view;
    }

    public final void propertyChange(PropertyChangeEvent ev) {
        // The shape is updated before the repaint, so painting uses the new geometry.
        view.updateShape();
        view.repaint();
    }
}
