/*
 * Panel fixed at the size of the CanvasHolder it builds around the given canvas. Its minimum,
 * preferred and maximum sizes are all set to the holder's size, so layouts neither stretch nor
 * shrink it.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Fixed-size panel that holds the canvas inside a bordered holder.
 */
public final class ViewportPanel extends JPanel {

	private ZoomScrollPane canvas;
	
	private int width, height;
	
	private CanvasHolder holder;
	
	ShapeLayerPane overlay;
	
	public ViewportPanel(ZoomScrollPane targetCanvas, int panelWidth, int panelHeight) {
		canvas = targetCanvas;
		
		width = panelWidth;
		height = panelHeight;
		
		holder = new CanvasHolder(this, canvas, width, height);

		// Copies the size that the CanvasHolder constructor set to the canvas plus its padding.
		Dimension size = new Dimension(holder.getSize());
		setMinimumSize(size);
		setPreferredSize(size);
		setMaximumSize(size);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// With default constraints, GridBagLayout centres the single holder in the panel.
		setLayout(gridBagLayout);
		
		add(holder);
	}

	
	public final ShapeLayerPane getOverlay() {
		return overlay;
	}
	
}
