package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StepActionListener implements ActionListener {

	private ZoomInButton target;
	
	
	StepActionListener(ZoomInButton target, ScaleBar owner) {
		this.target = target;
	}

	
	/**
	 * Each press calls zoomStep(1) on the button's owner.
	 */
	public final void actionPerformed(ActionEvent evt) {
		target.owner.zoomStep(1);
	}

}
