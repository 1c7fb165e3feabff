/*
 * On any property change it is registered for, calls refresh on its ShapeComponent and then
 * repaints it, so rebuilt geometry is drawn.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ShapeChangeListener implements PropertyChangeListener {

	private ShapeComponent panel;

	ShapeChangeListener(ShapeComponent panel) {
		this.panel = panel;
	}

	public final void propertyChange(PropertyChangeEvent event) {
		panel.refresh();
		panel.repaint();
	}

}
