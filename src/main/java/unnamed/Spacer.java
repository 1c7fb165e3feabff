package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

public final class Spacer extends JPanel
{
	/**
	 * Equal minimum, preferred and maximum sizes keep it at 20 by 20 in any layout.
	 */
	public Spacer()
	{
		Dimension d1;
		setMinimumSize(d1 = new Dimension(20, 20));
		setPreferredSize(d1);
		setMaximumSize(d1);
	}
}
