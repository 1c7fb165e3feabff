/*
 * Moves a Handle by the mouse's offset from where the drag started, then has the handle's overlay
 * update its layout. It then scrolls the enclosing pane to keep the new position visible.
 */
package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class HandleDragListener extends MouseMotionAdapter {

	private Handle state;
	
	
	HandleDragListener(Handle state, MeasureOverlay owner) {
		this.state = state;
	}
	
	
	@Override
	public final void mouseDragged(MouseEvent evt) {
		Point mouse = evt.getPoint();
		int dx = mouse.x - state.dragPoint.x;
		int dy = mouse.y - state.dragPoint.y;
		
		// The new position is the press point plus the total drag offset, not a per-event step.
		// Press at (50,40), drag start (100,100) and mouse (110,95) give (60,35).
		int newX = state.pressPoint.x + dx;
		int newY = state.pressPoint.y + dy;
		state.setPosition(newX, newY);

		state.owner.updateLayout();
		
		Rectangle visible = new Rectangle(newX, newY, 1, 1);
		state.owner.owner.pane.scrollRectToVisible(visible);
	}

}
