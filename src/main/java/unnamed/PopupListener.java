/*
 * Shows a popup menu at a fixed offset inside the component that got the mouse event. With
 * alwaysShow set, every press, click and release opens it. Otherwise only an event the platform
 * marks as a popup trigger does, whether that comes on press or on release.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

final class PopupListener extends MouseAdapter {

	private JPopupMenu menu;
	private int offsetX, offsetY;
	private boolean alwaysShow;
	
	
	PopupListener(ScaleBar owner, JPopupMenu menu, int offsetX, int offsetY, boolean alwaysShow) {
		this.menu = menu;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.alwaysShow = alwaysShow;
	}

	
	@Override
	public final void mousePressed(MouseEvent evt) {
		showPopup(evt);
	}

	
	@Override
	public final void mouseClicked(MouseEvent evt) {
		showPopup(evt);
	}
	
	
	@Override
	public final void mouseReleased(MouseEvent evt) {
		showPopup(evt);
	}

	
	private final void showPopup(MouseEvent evt) {
		if (alwaysShow || evt.isPopupTrigger()) {
			menu.show(evt.getComponent(), offsetX, offsetY);
		}
	}
	
}
