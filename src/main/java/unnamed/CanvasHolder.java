/*
 * Wraps a Canvas in a padded component with a sunken border, sized from the panel size it is
 * given. The constructor subtracts the padding on both sides and builds the inner Canvas at that
 * size. With padding 2 the margins are 4, so a 400x300 request asks for a 396x296 canvas.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JComponent;

/**
 * Holds the canvas with padding and a thin border.
 */
final class CanvasHolder extends JComponent {

	private int padding = 2;
	
	final ViewportPanel owner;
	
	
	public CanvasHolder(ViewportPanel owner,
			ZoomScrollPane canvas, int panelWidth, int panelHeight) {
		super();
		this.owner = owner;
		
		int margins = padding * 2;
		
		Canvas innerCanvas = new Canvas(this, canvas, panelWidth - margins, panelHeight - margins);
		
		// Uses the canvas's own width and height rather than the requested ones, so the holder
		// matches whatever size the Canvas settled on.
		Dimension size = new Dimension(innerCanvas.getWidth() + margins, innerCanvas.getHeight() + margins);
		setSize(size);

		setPreferredSize(size);

		SunkenBorder thinBorder = new SunkenBorder(this);
		setBorder(thinBorder);
		
		// A 1x1 grid makes the single canvas fill the area inside the border.
		GridLayout gridLayout = new GridLayout(1, 1);
		setLayout(gridLayout);
		
		add(innerCanvas);
	}

}
