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
     * Build the listener; called by the package constructor.
     *
     * @param owner specified shape parent
     * @param nil unused
     */
    private ModelChangeListener(final ShapeComponent owner,
                                final byte nil) {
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

    /**
     * Package constructor.
     *
     * @param owner parent {@code ShapeComponent} instance
     */
    ModelChangeListener(final ShapeComponent owner) {
        // The byte only selects the private constructor.
        this(owner, (byte) 0);
    }
}
