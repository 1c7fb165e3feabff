/*
 * Whatever event arrives, copies the shape's current fill colour into the view's cached fillColor
 * and repaints the view.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class FillColorListener implements PropertyChangeListener {

	private ShapeView view;

	
	FillColorListener(ShapeView v) {
		view = v;
	}

	
	public final void propertyChange(PropertyChangeEvent evt) {
		view.fillColor = view.shape.getFillColor();
		view.repaint();
	}
	
}
