/*
 * Layer, hidden at first, that draws a circle annotation's ellipse in its highlight colour with a
 * 1-pixel stroke. It uses no antialiasing and no fill.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

final class OutlineLayer extends JComponent {

	private CircleAnnotation shape;
	
	
	OutlineLayer(CircleAnnotation shape) {
		super();
		this.shape = shape;
		
		setVisible(false);
	}

	
	@Override
	public final void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		
		g2d.setPaint(shape.highlightColor);
		g2d.setStroke(new BasicStroke(1.0f));
		g2d.draw(shape.ellipse);
	}
	
	
	// Makes this layer cover its whole parent.
	void fitToParent() {
		// Reads the parent's size, so call it only after the layer has been added to a parent.
		setBounds(0, 0, getParent().getWidth(), getParent().getHeight());
	}
	
}
