package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * A minimap for viewing map images at reduced dimensions
 */
final class Canvas extends JLayeredPane implements AdjustmentListener,
													ComponentListener {
	/**
	 * Every listener the constructor registers reports back to this scroll pane, so the minimap
	 * and the main view stay tied together.
	 */
	private ZoomScrollPane scrollPane;	// controller's ZoomScrollPane
	PanCursorPanel indicator;		// indicates viewable area

	/**
	 * Set while the indicator or the viewport is being moved from here, so scrollbar adjustments
	 * caused by that move do not re-sync the indicator.
	 */
	private boolean syncing;			// true while indicator is being scrolled
	boolean dragging;					// true while indicator is being dragged
	private Cursor moveCursor;			// "move to" cursor

	/**
	 * Constructor
	 *
	 * @param	w			Canvas's CanvasHolder
	 * @param	scrollPane	Controller's ZoomScrollPane
	 * @param	width		Available width for the minimap
	 * @param	height		Available height for the minimap
	 */
	public Canvas(CanvasHolder w, ZoomScrollPane scrollPane, int width,
																int height) {
		this.indicator = new PanCursorPanel(this);
		this.syncing = false;
		this.dragging = false;

		this.scrollPane = scrollPane;

		ClassLoader cLoader = getClass().getClassLoader();
		Component view;

		// The minimap tracks the viewport only when the viewport already holds a view; otherwise
		// no listeners are attached and the indicator stays put.
		if ((view = scrollPane.getViewport().getView()) != null) {
			view.addComponentListener(this);
			scrollPane.getViewport().addComponentListener(this);
			scrollPane.getHorizontalScrollBar().addAdjustmentListener(this);
			scrollPane.getVerticalScrollBar().addAdjustmentListener(this);
			this.syncIndicator();
		}

		this.setBackground(Color.white);

		// Root pathname for cursor images
		String rootDir = "images/cursors";

		// Get the best standard cursor image for the system
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// Systems whose best cursor size is 32 pixels wide get the 32x32 images instead of the
		// default 16x16 ones.
		if (toolkit.getBestCursorSize(16, 16).width == 32) {
			rootDir += "/32x32";
		}

		// Create the "move to" cursor
		this.moveCursor = toolkit.createCustomCursor(
			(new ImageIcon(cLoader.getResource(rootDir
												+ "/point.png"))).getImage(),
			new Point(7, 0), "Move To");
		this.setCursor(this.moveCursor);

		// With no layout manager, the map view and indicator keep exactly the bounds set on them.
		this.setLayout(null);

		// Create the minimap's ShapeLayerPane and add it with the PanCursorPanel
		ShapeLayeredPane canvas = scrollPane.getCanvas();
		BufferedImage img = canvas.getImageView().getImage();
		// Fits the image inside width by height while keeping its aspect ratio; a 2000x1000 image
		// in 200x200 gives min(0.1, 0.2) = 0.1, so the map is 200x100.
		double scale = Math.min((double)width / img.getWidth(),
								(double)height / img.getHeight());
		w.owner.overlay = new ShapeLayerPane(w.owner, canvas, scale);
		this.setSize(w.owner.overlay.getSize());
		this.add(w.owner.overlay, JLayeredPane.DEFAULT_LAYER);
		// The drag layer keeps the indicator painted above the map view.
		this.add(this.indicator, JLayeredPane.DRAG_LAYER);

		this.addComponentListener(new ResizeListener(this));

		// Add listeners to the minimap and the indicator
		this.addMouseListener(new PanelDragListener(this, w));
		this.addMouseMotionListener(new ViewDragListener(this, w));
		// Indicator moves drive componentMoved, which scrolls the viewport to match while
		// dragging.
		this.indicator.addComponentListener(this);
	}

	/**
	 * Updates the location and size of the viewport indicator to coincide with
	 * the region of the map that is visible in the map viewport
	 */
	final void syncIndicator() {
		this.syncing = true;

		JViewport viewport = this.scrollPane.getViewport();
		Dimension vSize = viewport.getViewSize();
		int vWidth = vSize.width;
		int vHeight = vSize.height;
		Rectangle vRect = viewport.getViewRect();
		int vX = vRect.x;
		int vY = vRect.y;
		int vRW = vRect.width;
		int vRH = vRect.height;
		int w = this.getWidth();
		int h = this.getHeight();
		// Converts view pixels to minimap pixels; a 2000-pixel view in a 200-pixel minimap gives
		// 0.1, so view x = 500 becomes indicator x = 50.
		double scaleX = (double)w / vWidth;
		double scaleY = (double)h / vHeight;
		int indX = (int)Math.round(vX * scaleX);
		int indY = (int)Math.round(vY * scaleY);
		int indWidth = (int)Math.round(vRW * scaleX) + 1;
		int indHeight = (int)Math.round(vRH * scaleY) + 1;

		// At the far scroll edge, the indicator is pinned to the minimap edge so rounding leaves
		// no gap.
		if (vX >= vWidth - vRW) {
			indX = w - indWidth;
		}
		if (vY >= vHeight - vRH) {
			indY = h - indHeight;
		}

		// The clamps keep the indicator inside the minimap; a view smaller than the viewport makes
		// it fill the minimap.
		if (indWidth > w) indWidth = w;
		if (indHeight > h) indHeight = h;
		if (indX < 0) indX = 0;
		if (indY < 0) indY = 0;

		int maxX = w - indWidth;
		int maxY = h - indHeight;

		if (indX > maxX) indX = maxX;
		if (indY > maxY) indY = maxY;

		this.indicator.setLocation(indX, indY);
		this.indicator.setSize(indWidth, indHeight);
		this.syncing = false;
	}

	/**
	 * Only resizes of the viewport or its view re-sync; indicator resizes also arrive here and are
	 * ignored.
	 */
	public final void componentResized(ComponentEvent e) {
		if (e.getSource() == this.scrollPane.getViewport()
			|| e.getSource() == this.scrollPane.getViewport().getView()) {
			this.syncIndicator();
		}
	}

	public final void componentMoved(ComponentEvent e) {
		// Only user drags scroll the viewport; moves made by syncIndicator happen with dragging
		// false.
		if (e.getSource() != this.indicator || !this.dragging) return;
		this.syncing = true;

		JViewport viewport = this.scrollPane.getViewport();
		Rectangle indRect = this.indicator.getBounds();
		int indX = indRect.x;
		int indY = indRect.y;
		int indWidth = indRect.width;
		int indHeight = indRect.height;
		Dimension vSize = viewport.getViewSize();
		int vWidth = vSize.width;
		int vHeight = vSize.height;
		Rectangle vRect = viewport.getViewRect();
		int vRW = vRect.width;
		int vRH = vRect.height;
		int w = this.getWidth();
		int h = this.getHeight();
		// This is the inverse of syncIndicator's scale, mapping minimap pixels back to view
		// pixels.
		double scaleX = (double)vWidth / w;
		double scaleY = (double)vHeight / h;
		int vX = (int)Math.round(indX * scaleX);
		int vY = (int)Math.round(indY * scaleY);

		// An indicator touching the minimap edge scrolls the viewport fully to the end, whatever
		// the rounding gives.
		if (indX >= w - indWidth) {
			vX = vWidth - vRW;
		}
		if (indY >= h - indHeight) {
			vY = vHeight - vRH;
		}

		Rectangle visibleRect = new Rectangle(vX, vY, vRW, vRH);
		((JComponent)viewport.getView()).scrollRectToVisible(visibleRect);

		this.syncing = false;
	}

	public final void componentShown(ComponentEvent e) {}
	public final void componentHidden(ComponentEvent e) {}

	public final void adjustmentValueChanged(AdjustmentEvent e) {
		// Update the indicator
		if (!this.syncing) {
			this.syncIndicator();
		}
	}

	/**
	 * Re-dispatches a mouse event to the viewport indicator
	 *
	 * @param	e	The mouse event received by the minimap
	 */
	void forwardToIndicator(MouseEvent e) {
		// Coordinates are translated into the indicator's own space before dispatch.
		this.indicator.dispatchEvent(
			SwingUtilities.convertMouseEvent(e.getComponent(), e,
											 this.indicator));
	}
}
