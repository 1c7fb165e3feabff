/*
 * Paints an ArrowAnnotation model's path, outlining it with the model's stroke and stroke colour
 * and then filling it, so the fill covers the inner half of the outline. fitToParent reads the
 * parent's size, so it can only be called once the overlay has a parent.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

final class RegionOverlay extends JComponent {

	private ArrowAnnotation model;

	RegionOverlay(ArrowAnnotation model) {
		this.model = model;
	}

	@Override
	public final void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setPaint(model.strokeColor);
		g2d.setStroke(model.stroke);
		g2d.draw(model.path);
		g2d.setPaint(model.fillColor);
		g2d.fill(model.path);
	}

	// Stretches the overlay over the whole parent
	final void fitToParent() {
		setBounds(0, 0, getParent().getWidth(), getParent().getHeight());
	}

}
