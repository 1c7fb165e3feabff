package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Two-pixel sunken border: light gray on the outer top and left, white on the outer bottom and
 * right, and a gray inner frame.
 */
final class SunkenBorder extends AbstractBorder
{
	public SunkenBorder(CanvasHolder paramImageViewer)
	{
	}

	@Override
	public final void paintBorder(Component paramComponent, Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		Graphics2D localGraphics2D = (Graphics2D)paramGraphics;
		localGraphics2D.setPaint(Color.lightGray);
		// The outer top and left lines stop one pixel short, so the white edges own the far
		// corners. With width 10 the top runs x 0..8 and the white right edge is at x 9.
		localGraphics2D.drawLine(paramInt1, paramInt2, paramInt1 + paramInt3 - 2, paramInt2);
		localGraphics2D.drawLine(paramInt1, paramInt2, paramInt1, paramInt2 + paramInt4 - 2);
		localGraphics2D.setPaint(Color.white);
		localGraphics2D.drawLine(paramInt1 + paramInt3 - 1, paramInt2, paramInt1 + paramInt3 - 1, paramInt2 + paramInt4 - 1);
		localGraphics2D.drawLine(paramInt1, paramInt2 + paramInt4 - 1, paramInt1 + paramInt3 - 1, paramInt2 + paramInt4 - 1);
		localGraphics2D.setPaint(Color.gray);
		// The inner gray frame sits one pixel in on all four sides; with width 10 it spans columns
		// 1..8.
		localGraphics2D.drawLine(paramInt1 + 1, paramInt2 + 1, paramInt1 + paramInt3 - 2, paramInt2 + 1);
		localGraphics2D.drawLine(paramInt1 + 1, paramInt2 + 1, paramInt1 + 1, paramInt2 + paramInt4 - 2);
		localGraphics2D.drawLine(paramInt1 + 1, paramInt2 + paramInt4 - 2, paramInt1 + paramInt3 - 2, paramInt2 + paramInt4 - 2);
		localGraphics2D.drawLine(paramInt1 + paramInt3 - 2, paramInt2 + 1, paramInt1 + paramInt3 - 2, paramInt2 + paramInt4 - 2);
	}

	@Override
	public final Insets getBorderInsets(Component paramComponent) {
		return new Insets(2, 2, 2, 2);
	}

	@Override
	public final Insets getBorderInsets(Component paramComponent, Insets paramInsets)
	{
		// Same fixed two-pixel insets, written into the caller's object.
		paramInsets.right = 2; paramInsets.bottom = 2; paramInsets.left = 2; paramInsets.top = 2;
		return paramInsets;
	}
}
