/*
 * Whatever event arrives, copies the spot's current fill colour into the view's cached fillColor
 * and repaints the view.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ModelRepaintListener implements PropertyChangeListener {

	private SpotView view;
	
	
	ModelRepaintListener(SpotView v) {
		view = v;
	}

	
	public final void propertyChange(PropertyChangeEvent evt) {
		view.fillColor = view.spot.getFillColor();
		view.repaint();
	}
	
}
