package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * A highlight outline for an <code>Area</code> object
 */
final class AreaOutline extends JComponent {
	private Area area;

	/**
	 * Constructor
	 *
	 * @param	shape	The <code>Area</code> for which to highlight
	 */
	AreaOutline(Area shape) {
		super();
		this.area = shape;
		// Nothing is drawn until a caller makes the overlay visible.
		this.setVisible(false);						// Set invisible by default
	}

	/**
	 * Paints the shape
	 *
	 * @param	g	The shape's <code>Graphics</code> object
	 */
	public final void paintComponent(Graphics g) {
		Graphics2D g2D = (Graphics2D)g;

		g2D.setPaint(this.area.highlightColor);
		g2D.setStroke(new BasicStroke(1));
		// The outline is drawn in overlay coordinates; fillParent places the overlay at 0,0 so
		// these match the parent's.
		g2D.draw(this.area.path);
	}

	/**
	 * Resizes the overlay to cover its parent
	 */
	void fillParent() {
		this.setBounds(0, 0, this.getParent().getWidth(),
					   this.getParent().getHeight());
	}
}
