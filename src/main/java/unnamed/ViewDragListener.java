/*
 * Hands each mouse drag to the canvas's forwardToIndicator.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ViewDragListener extends MouseMotionAdapter {

	private Canvas view;
	
	
	ViewDragListener(Canvas v, CanvasHolder holder) {
		view = v;
	}
	
	
	@Override
	public final void mouseDragged(MouseEvent evt) {
		view.forwardToIndicator(evt);
	}
	
}
