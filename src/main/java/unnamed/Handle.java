package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A square crosshair with side 2 * margin + 1. It keeps both a handle-pane position and image
 * coordinates, so it can be placed again after a zoom change.
 */
final class Handle extends JComponent
{
	final MeasureOverlay owner;
	double modelX = 0.0D;
	double modelY = 0.0D;
	Point position = new Point(-100, -100);

	Point pressPoint = null;
	Point dragPoint = null;

	public Handle(MeasureOverlay paramMeasureOverlay)
	{
		this.owner = paramMeasureOverlay;

		int i;
		// An odd side gives one center pixel at offset margin. With margin 5 the handle is 11 by
		// 11.
		setSize(i = 2 * paramMeasureOverlay.margin + 1, i);
		setCursor(paramMeasureOverlay.owner.moveMeasureCursor);
		setAutoscrolls(false);
		addMouseListener(new CornerMouseAdapter(this, paramMeasureOverlay));
		addMouseMotionListener(new PanDragListener(this, paramMeasureOverlay));
	}

	public final Point getPosition() {
		return this.position;
	}

	public final void setPosition(Point paramPoint) { setPosition(paramPoint.x, paramPoint.y); }

	// Stores the screen position and the matching image coordinates at the current zoom.
	public final void setPosition(int paramInt1, int paramInt2)
	{
		this.position.setLocation(paramInt1, paramInt2);
		// The point is converted into the image component and divided by zoom. At zoom 2.0, a
		// converted x of 300 is stored as 150.0.
		this.modelX = ((SwingUtilities.convertPoint(this.owner.owner.pane, new Point(paramInt1, 0), this.owner.owner.view.getDocument())).x / this.owner.owner.view.getScale());
		this.modelY = ((SwingUtilities.convertPoint(this.owner.owner.pane, new Point(0, paramInt2), this.owner.owner.view.getDocument())).y / this.owner.owner.view.getScale());
	}

	public final Point getCenter()
	{
		Point localPoint = getLocation();
		return new Point(localPoint.x + this.owner.margin, localPoint.y + this.owner.margin);
	}

	@Override
	public final void paintComponent(Graphics paramGraphics)
	{
		Graphics2D localGraphics2D = (Graphics2D)paramGraphics;
		localGraphics2D.setPaint(this.owner.lineColor);
		localGraphics2D.drawLine(0, this.owner.margin, 2 * this.owner.margin, this.owner.margin);
		localGraphics2D.drawLine(this.owner.margin, 0, this.owner.margin, 2 * this.owner.margin);
	}

	// Recomputes the screen position from the stored image coordinates.
	static void updatePosition(Handle paramHandle)
	{
		// The cast truncates rather than rounds, so model x 150.7 at zoom 1.0 gives 150. Only
		// position changes; the component's own location is not moved here.
		int i = (int)(paramHandle.owner.owner.view.getScale() * paramHandle.modelX);
		paramHandle.position.x = SwingUtilities.convertPoint(paramHandle.owner.owner.view.getDocument(), new Point(i, 0), paramHandle.owner.owner.pane).x;
		int j = (int)(paramHandle.owner.owner.view.getScale() * paramHandle.modelY);
		paramHandle.position.y = SwingUtilities.convertPoint(paramHandle.owner.owner.view.getDocument(), new Point(0, j), paramHandle.owner.owner.pane).y;
	}
}
