package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * The measuring line: two crosshair handles and the line between them, laid over the whole
 * editor pane. The handles keep image coordinates, so the line can be placed again after a zoom.
 */
final class MeasureOverlay extends JComponent
{
	final MeasureButton owner;
	int margin = 5;
	Color lineColor = Color.red;
	Handle startHandle;
	Handle endHandle;
	boolean hidden = false;
	private AutoHideListener scaleListener;

	MeasureOverlay(MeasureButton owner)
	{
		this.owner = owner;
		startHandle = new Handle(this);
		endHandle = new Handle(this);
		// Added first, so the end handle lies on top and takes the press where both meet.
		add(endHandle);
		add(startHandle);
		// A zoom hides the line rather than leave it at the old scale.
		scaleListener = new AutoHideListener(this);
		owner.view.getDocument().addPropertyChangeListener("scale", scaleListener);
	}

	// Puts both handles at the press point, given in the pane's coordinates.
	static void startAt(MeasureOverlay overlay, Point point)
	{
		overlay.startHandle.setPosition(point);
		overlay.endHandle.setPosition(point);
		overlay.updateLayout();
		overlay.show();
	}

	// Places the handles at their image points for the current zoom and shows the length.
	final void updateLayout()
	{
		setBounds(0, 0, owner.pane.getWidth(), owner.pane.getHeight());
		place(startHandle);
		place(endHandle);
		repaint();
		double dx = endHandle.modelX - startHandle.modelX;
		double dy = endHandle.modelY - startHandle.modelY;
		owner.units.setMessage(String.format("Length: %.2f %s", Math.hypot(dx, dy) * owner.scale, owner.unitName));
		owner.units.setButtons(new JButton[] { owner.clearButton });
	}

	// Centres a handle on its position.
	private void place(Handle handle)
	{
		Handle.updatePosition(handle);
		Point p = handle.getPosition();
		handle.setLocation(p.x - margin, p.y - margin);
	}

	@Override
	public final void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D)g;
		g2d.setPaint(lineColor);
		Point a = startHandle.getCenter();
		Point b = endHandle.getCenter();
		g2d.drawLine(a.x, a.y, b.x, b.y);
	}

	// setVisible comes through show and hide, so hidden always tells whether the line is hidden.
	@Override
	public final void show()
	{
		hidden = false;
		super.show();
	}

	@Override
	public final void hide()
	{
		hidden = true;
		super.hide();
	}

	// Stops following the zoom and hides the line, before the overlay is dropped.
	final void reset()
	{
		owner.view.getDocument().removePropertyChangeListener("scale", scaleListener);
		hide();
	}
}
