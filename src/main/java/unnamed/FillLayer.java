/*
 * Paints a circle annotation's ellipse with antialiasing: first the outline in its stroke colour
 * and stroke, then the fill in its fill colour.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

final class FillLayer extends JComponent {

	private CircleAnnotation shape;
	
	
	FillLayer(CircleAnnotation shape) {
		super();
		this.shape = shape;
	}

	
	@Override
	public final void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		g2d.setPaint(shape.strokeColor);
		g2d.setStroke(shape.stroke);
		g2d.draw(shape.ellipse);
		
		// The fill is painted after the outline, so it paints over the inner half of the stroke.
		g2d.setPaint(shape.fillColor);
		g2d.fill(shape.ellipse);
	}
	
	
	// Makes this layer cover its whole parent.
	void fitToParent() {
		// getParent must be non-null here, so this only works once the layer has been added to a
		// parent.
		setBounds(0, 0, getParent().getWidth(), getParent().getHeight());
	}
	
}
