package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ChangeForwarder implements PropertyChangeListener {

	private ShapeComponent controller;
	
	
	ChangeForwarder(ShapeComponent controller) {
		this.controller = controller;
	}
	
	
	/**
	 * Every property change, whatever its name, is reported to the viewport as a change of this
	 * shape.
	 */
	public final void propertyChange(PropertyChangeEvent evt) {
		controller.viewport.shapeChanged(controller);
	}

}
