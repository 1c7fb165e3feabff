package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Two-pixel raised border: a gray outer frame, white highlight on the inner top and left, light
 * gray shade on the inner bottom and right.
 */
final class RaisedBorder extends AbstractBorder
{
	public RaisedBorder(ImageViewer paramImageViewer)
	{
	}

	@Override
	public final void paintBorder(Component paramComponent, Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		Graphics2D localGraphics2D = (Graphics2D)paramGraphics;
		// i and j are the last column and row of the given rectangle. At x 0 with width 10, i is
		// 9.
		int i = paramInt1 + paramInt3 - 1;
		int j = paramInt2 + paramInt4 - 1;
		localGraphics2D.setPaint(Color.gray);
		localGraphics2D.drawLine(paramInt1, paramInt2, i, paramInt2);
		localGraphics2D.drawLine(i, paramInt2, i, j);
		localGraphics2D.drawLine(i, j, paramInt1, j);
		localGraphics2D.drawLine(paramInt1, j, paramInt1, paramInt2);
		localGraphics2D.setPaint(Color.white);
		localGraphics2D.drawLine(paramInt1 + 1, paramInt2 + 1, i - 2, paramInt2 + 1);
		localGraphics2D.drawLine(paramInt1 + 1, paramInt2 + 1, paramInt1 + 1, j - 2);
		localGraphics2D.setPaint(Color.lightGray);
		localGraphics2D.drawLine(paramInt1 + 1, j - 1, i - 1, j - 1);
		localGraphics2D.drawLine(i - 1, paramInt2 + 1, i - 1, j - 1);
	}

	@Override
	public final Insets getBorderInsets(Component paramComponent)
	{
		return new Insets(2, 2, 2, 2);
	}

	/**
	 * Fills and returns the caller's Insets instead of allocating, with the same fixed two pixels.
	 */
	@Override
	public final Insets getBorderInsets(Component paramComponent, Insets paramInsets)
	{
		paramInsets.right = 2;
		paramInsets.bottom = 2;
		paramInsets.left = 2;
		paramInsets.top = 2;
		return paramInsets;
	}
}
