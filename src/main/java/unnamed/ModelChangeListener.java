package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Watches change of model and updates drawn fill colour.
 *
 */
final class ModelChangeListener implements PropertyChangeListener {
    /**
     * Shape container.
     */
    private ShapeComponent owner;

    /**
     * Build the listener.
     *
     * @param owner specified shape parent
     */
    ModelChangeListener(final ShapeComponent owner) {
        this.owner = owner;
    }

    /**
     * Refresh displayed fill colour and content of shape.
     *
     * @param nil unused
     */
    public final void propertyChange(final PropertyChangeEvent nil) {
        // refresh displayed fill colour based on new model

        this.owner.fillColor = this.owner.shape.getFillColor();

        // The event is never read. Any property change copies the current fill colour above, then
        // repaints so the new colour is drawn.
        this.owner.repaint();
    }
}
