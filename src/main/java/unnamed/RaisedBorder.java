/*
 * Paints a two-pixel raised bevel. A gray outer frame is drawn first, then a white highlight on
 * the top and left one pixel in, then a light gray shade on the bottom and right one pixel in.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

final class RaisedBorder extends AbstractBorder
{
	public RaisedBorder(ImageViewer viewer)
	{
	}

	@Override
	public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Graphics2D g2d = (Graphics2D)g;
		// right and bottom are the last column and row of the given rectangle. At x 0 with width
		// 10, right is 9.
		int right = x + width - 1;
		int bottom = y + height - 1;
		g2d.setPaint(Color.gray);
		g2d.drawLine(x, y, right, y);
		g2d.drawLine(right, y, right, bottom);
		g2d.drawLine(right, bottom, x, bottom);
		g2d.drawLine(x, bottom, x, y);
		// The white lines stop at right - 2 and bottom - 2, leaving the inner corners to the light
		// gray shade.
		g2d.setPaint(Color.white);
		g2d.drawLine(x + 1, y + 1, right - 2, y + 1);
		g2d.drawLine(x + 1, y + 1, x + 1, bottom - 2);
		g2d.setPaint(Color.lightGray);
		g2d.drawLine(x + 1, bottom - 1, right - 1, bottom - 1);
		g2d.drawLine(right - 1, y + 1, right - 1, bottom - 1);
	}

	@Override
	public final Insets getBorderInsets(Component c)
	{
		// Two pixels on each side match the two rings that paintBorder draws.
		return new Insets(2, 2, 2, 2);
	}

	@Override
	public final Insets getBorderInsets(Component c, Insets insets)
	{
		// Fills the caller's Insets in place and returns the same object.
		insets.right = 2;
		insets.bottom = 2;
		insets.left = 2;
		insets.top = 2;
		return insets;
	}
}
