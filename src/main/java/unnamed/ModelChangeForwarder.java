package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Forwards property changes to the context's <code>ShapeLayerPane</code> for updating
 */
final class ModelChangeForwarder implements PropertyChangeListener {
	private SpotView context;	// The SpotView

	/**
	 * Constructor
	 *
	 * @param	context	The SpotView
	 */
	ModelChangeForwarder(SpotView context) {
		this.context = context;
	}

	/**
	 * Receives a <code>PropertyChangeEvent</code> and refreshes the canvas
	 *
	 * @param	evt	The received <code>PropertyChangeEvent</code>
	 */
	public final void propertyChange(PropertyChangeEvent evt) {
		// Registered for "remove" only: the view leaves the canvas with its shape.
		this.context.canvas.removeShape(this.context);
	}
}
