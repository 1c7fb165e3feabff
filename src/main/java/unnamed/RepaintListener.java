package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class RepaintListener implements PropertyChangeListener {

	private ShapeView view;

	RepaintListener(ShapeView view) {
		this.view = view;
	}

	/**
	 * Shape edits change bounds and path, so the view is rebuilt before the repaint.
	 */
	public final void propertyChange(PropertyChangeEvent event) {
		view.updateFromModel();
		view.repaint();
	}

}
