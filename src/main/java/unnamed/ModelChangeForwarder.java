package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Forwards property changes to the context's <code>Canvas</code> for updating
 */
final class ModelChangeForwarder implements PropertyChangeListener {
	private EditorContext context;	// The EditorContext

	/**
	 * Constructor
	 *
	 * @param	context	The EditorContext
	 */
	ModelChangeForwarder(EditorContext context) {
		this.context = context;
	}

	/**
	 * Receives a <code>PropertyChangeEvent</code> and refreshes the canvas
	 *
	 * @param	evt	The received <code>PropertyChangeEvent</code>
	 */
	public final void propertyChange(PropertyChangeEvent evt) {
		// Every property change refreshes the whole canvas, whatever the property name.
		this.context.canvas.refresh(this.context);
	}
}
