package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ChangeForwarder implements PropertyChangeListener {

	private ShapeComponent controller;
	
	
	ChangeForwarder(ShapeComponent controller) {
		this.controller = controller;
	}
	
	
	/**
	 * Registered for "remove" only: the view leaves the viewport with its shape.
	 */
	public final void propertyChange(PropertyChangeEvent evt) {
		controller.viewport.removeShape(controller);
	}

}
