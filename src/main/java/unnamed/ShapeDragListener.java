/*
 * Resizes a circle annotation while one of its edge handles is dragged. The mouse point is
 * converted into the editor's coordinates. Its offset from the drag start, divided by the zoom,
 * gives the change in image units along the handle's axis. The radius becomes the anchor value
 * plus direction times that change. The shape is then rebuilt, repainted, scrolled into view and
 * announces a "shape" change.
 */
package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

final class ShapeDragListener extends MouseMotionAdapter {

	private EdgeHandle state;
	
	
	ShapeDragListener(EdgeHandle state, CircleAnnotation owner) {
		this.state = state;
	}

	
	@Override
	public final void mouseDragged(MouseEvent evt) {
		Point mouse = SwingUtilities.convertPoint(state, evt.getPoint(), state.owner.document.getEditor());
		double zoom = state.owner.document.getZoom();
		// Zoom 2 and a 30-pixel move to the right give dx 15. On a horizontal handle with
		// anchorScale 40 and direction -1, the radius becomes 25.
		double dx = (mouse.x - state.dragStart.x) / zoom;
		double dy = (mouse.y - state.dragStart.y) / zoom;

		double delta;
		// orientation 1 follows horizontal movement, otherwise vertical
		if (state.orientation == 1) {
			delta = dx;
		} else {
			delta = dy;
		}

		state.owner.radius = state.anchorScale + state.direction * delta;
		state.owner.rebuild();
		state.owner.repaint();
		
		Rectangle target = new Rectangle(mouse.x, mouse.y, 1, 1);
		state.owner.document.getEditor().scrollRectToVisible(target);
		
		// Old and new values differ, so "shape" listeners are notified on every drag event.
		state.owner.firePropertyChange("shape", false, true);
	}
	
}
