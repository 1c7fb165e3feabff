package unnamed;

import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Button that triggers the clear action of its MeasureButton.
 */
final class ClearButton extends JButton {

	final MeasureButton target;
	
	
	ClearButton(MeasureButton target) {
		this.target = target;
		
		// Not focusable, so clicking does not take keyboard focus.
		setFocusable(false);
		setFont(new Font("SansSerif", Font.PLAIN, 10));
		setText("Clear");
		
		// Clicking runs ClearListener against the target MeasureButton.
		ActionListener clearOverlayListener = new ClearListener(this, target);
		addActionListener(clearOverlayListener);
	}
	
}
