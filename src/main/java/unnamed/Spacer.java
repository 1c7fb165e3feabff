/*
 * Empty panel fixed at 20 by 20 pixels; equal sizes keep layouts from resizing it.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

public final class Spacer extends JPanel
{
	public Spacer()
	{
		Dimension size = new Dimension(20, 20);
		setMinimumSize(size);
		setPreferredSize(size);
		setMaximumSize(size);
	}
}
