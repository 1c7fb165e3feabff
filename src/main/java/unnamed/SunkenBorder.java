/*
 * Paints a two-pixel sunken bevel. A light gray top-left edge and a white bottom-right edge form
 * the outer ring, and a full gray rectangle one pixel inside forms the inner ring.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

final class SunkenBorder extends AbstractBorder
{
	public SunkenBorder(CanvasHolder holder)
	{
	}

	@Override
	public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Graphics2D g2d = (Graphics2D)g;
		g2d.setPaint(Color.lightGray);
		// The light gray edges stop one pixel short, so the white edges own the outer corner
		// pixels.
		g2d.drawLine(x, y, x + width - 2, y);
		g2d.drawLine(x, y, x, y + height - 2);
		g2d.setPaint(Color.white);
		g2d.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
		g2d.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g2d.setPaint(Color.gray);
		// All four sides of the inner ring are gray, inset by one pixel.
		g2d.drawLine(x + 1, y + 1, x + width - 2, y + 1);
		g2d.drawLine(x + 1, y + 1, x + 1, y + height - 2);
		g2d.drawLine(x + 1, y + height - 2, x + width - 2, y + height - 2);
		g2d.drawLine(x + width - 2, y + 1, x + width - 2, y + height - 2);
	}

	@Override
	public final Insets getBorderInsets(Component c) {
		// Two pixels per side match the two rings painted.
		return new Insets(2, 2, 2, 2);
	}

	@Override
	public final Insets getBorderInsets(Component c, Insets insets)
	{
		insets.right = 2; insets.bottom = 2; insets.left = 2; insets.top = 2;
		return insets;
	}
}
