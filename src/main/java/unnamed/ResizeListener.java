/*
 * Whenever the listened component is resized, calls the canvas's syncIndicator.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeListener extends ComponentAdapter {

	private Canvas view;
	
	
	ResizeListener(Canvas v) {
		view = v;
	}

	
	@Override
	public final void componentResized(ComponentEvent evt) {
		view.syncIndicator();
	}
	
}
