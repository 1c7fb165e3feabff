/*
 * Cross-shaped drag handle for a measure overlay. It keeps a position in pane pixels together with
 * image coordinates. setPosition derives the image coordinates by converting into the document
 * component and dividing by the view scale, and updatePosition maps them back after the scale
 * changes. Press and drag are handled by the two listeners attached in the constructor.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

final class Handle extends JComponent
{
	final MeasureOverlay owner;
	double modelX = 0.0D;
	double modelY = 0.0D;
	/**
	 * Starts at (-100,-100) until setPosition or updatePosition assigns it.
	 */
	Point position = new Point(-100, -100);

	Point pressPoint = null;
	Point dragPoint = null;

	public Handle(MeasureOverlay owner)
	{
		this.owner = owner;

		// An odd side puts the centre on a pixel: a margin of 3 gives a 7 by 7 handle centred at
		// (3,3).
		int side = 2 * owner.margin + 1;
		setSize(side, side);
		setCursor(owner.owner.moveMeasureCursor);
		setAutoscrolls(false);
		addMouseListener(new HandlePressListener(this, owner));
		addMouseMotionListener(new HandleDragListener(this, owner));
	}

	public final Point getPosition() {
		return this.position;
	}

	public final void setPosition(Point point) { setPosition(point.x, point.y); }

	// Stores the screen position and the matching image coordinates at the current zoom.
	public final void setPosition(int x, int y)
	{
		this.position.setLocation(x, y);
		this.modelX = ((SwingUtilities.convertPoint(this.owner.owner.pane, new Point(x, 0), this.owner.owner.view.getDocument())).x / this.owner.owner.view.getScale());
		this.modelY = ((SwingUtilities.convertPoint(this.owner.owner.pane, new Point(0, y), this.owner.owner.view.getDocument())).y / this.owner.owner.view.getScale());
	}

	public final Point getCenter()
	{
		Point location = getLocation();
		// The centre is the location shifted by the margin, matching where the cross lines meet.
		return new Point(location.x + this.owner.margin, location.y + this.owner.margin);
	}

	@Override
	public final void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D)g;
		g2d.setPaint(this.owner.lineColor);
		// A horizontal and a vertical line cross at (margin, margin).
		g2d.drawLine(0, this.owner.margin, 2 * this.owner.margin, this.owner.margin);
		g2d.drawLine(this.owner.margin, 0, this.owner.margin, 2 * this.owner.margin);
	}

	// Recomputes the screen position from the stored image coordinates.
	static void updatePosition(Handle handle)
	{
		int x = (int)(handle.owner.owner.view.getScale() * handle.modelX);
		handle.position.x = SwingUtilities.convertPoint(handle.owner.owner.view.getDocument(), new Point(x, 0), handle.owner.owner.pane).x;
		int y = (int)(handle.owner.owner.view.getScale() * handle.modelY);
		handle.position.y = SwingUtilities.convertPoint(handle.owner.owner.view.getDocument(), new Point(0, y), handle.owner.owner.pane).y;
	}
}
