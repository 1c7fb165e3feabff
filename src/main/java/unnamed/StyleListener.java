/*
 * Copies the spot's current stroke and fill colours into its view and repaints, on each property
 * change it receives.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class StyleListener implements PropertyChangeListener {
    private SpotView view;

    StyleListener(SpotView _view) {
        view = _view;
    }

    public final void propertyChange(PropertyChangeEvent ev) {
        view.strokeColor = view.spot.getStrokeColor();
        view.fillColor = view.spot.getFillColor();

        // Colours are stored before the repaint, so painting uses them.
        view.repaint();
    }
}
