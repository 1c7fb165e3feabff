/*
 * Builds an icon-only zoom-in button whose normal, rollover, pressed and disabled states each load
 * their own image, with its size fixed to the normal icon's width and height. Clicks go to a
 * StepActionListener given both the button and the ScaleBar.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;

final class ZoomInButton extends JButton {

	final ScaleBar owner;

	public ZoomInButton(ScaleBar owner) {
		this.owner = owner;
		ImageIcon up, rollover, down, disabled;
		ClassLoader loader = getClass().getClassLoader();
		up = new ImageIcon(loader.getResource("images/buttons/zoomin.png"));
		rollover = new ImageIcon(loader.getResource("images/buttons/zoomin-r.png"));
		down = new ImageIcon(loader.getResource("images/buttons/zoomin-p.png"));
		disabled = new ImageIcon(loader.getResource("images/buttons/zoomin-d.png"));
		setIcon(up);
		setRolloverIcon(rollover);
		setPressedIcon(down);
		setDisabledIcon(disabled);
		Dimension btnSize = new Dimension(up.getIconWidth(), up.getIconHeight());
		setPreferredSize(btnSize);
		setMinimumSize(btnSize);
		setMaximumSize(btnSize);
		setBorderPainted(false);
		setContentAreaFilled(false);
		// Not focusable, so clicking it leaves keyboard focus where it was.
		setFocusable(false);
		setToolTipText("Zoom In");
		addActionListener(new StepActionListener(this, owner));
	}

}
