/*
 * Message bar with one label, showing an icon and text, followed by an optional row of buttons.
 * Setting or clearing the buttons calls rebuildLayout, which clears the panel and re-adds the
 * label and then each button in order. Message and icon changes only touch the label. The blank
 * icon from the class path is shown whenever clearMessage runs, and at construction.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public final class MessagePanel extends JPanel {

	private CenteredLabel messageLabel;
	private ImageIcon blankIcon;
	
	private JButton[] buttons = null;
	private GridBagLayout layout = null;
	
	
	public MessagePanel() {
		messageLabel = new CenteredLabel(this);

		ClassLoader cl = this.getClass().getClassLoader();
		blankIcon = new ImageIcon(cl.getResource("images/messages/blank.png"));
		
		setIcon(blankIcon);
		
		rebuildLayout();
	}

	
	private void rebuildLayout() {
		// The first call installs the layout. Later calls keep it and remove all children before
		// re-adding them.
		if (layout == null) {
			layout = new GridBagLayout();
			setLayout(layout);
		} else {
			removeAll();
		}
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
	
		gbc.gridx = 0;
		// Only the label takes spare width, which pushes the buttons to the right end.
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.LINE_START;
		add(messageLabel, gbc);
		
		if (buttons != null) {
			// RELATIVE puts each button in the column after the previous component, with a
			// 10-pixel gap.
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.weightx = 0;
			gbc.insets = new Insets(0, 10, 0, 0);
			for (JButton button : buttons) {
				add(button, gbc);
			}
		}
		
		revalidate();
		repaint();
	}
	

	public final void setMessage(String message) {
		messageLabel.setText(message);
	}
	
	
	public final void setIcon(ImageIcon icon) {
		messageLabel.setIcon(icon);
	}
	
	
	public final void clearMessage() {
		messageLabel.setText(null);
		messageLabel.setIcon(blankIcon);
	}
	
	
	public final void setButtons(JButton[] buttons) {
		this.buttons = buttons;
		rebuildLayout();
	}
	
	
	public final void clearButtons() {
		this.buttons = null;
		rebuildLayout();
	}
	
	
	public final void clear() {
		clearMessage();
		clearButtons();
	}
	
}
