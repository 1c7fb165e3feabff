/*
 * Offers four fixed zoom choices in a popup menu. One listener compares the event source with each
 * item and passes the matching scale to the owner's applyScale, reading each fit scale from
 * owner.scroller at the moment of the click, so it follows the current viewport.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

final class ZoomMenu extends JPopupMenu implements ActionListener {

	private JMenuItem actualSizeItem;
	private JMenuItem fitImageItem;
	private JMenuItem fitWidthItem;
	private JMenuItem fitHeightItem;
	private ScaleBar owner;

	public ZoomMenu(ScaleBar owner) {
		actualSizeItem = new JMenuItem("Actual Size");
		this.owner = owner;
		actualSizeItem.addActionListener(this);
		add(actualSizeItem);
		fitImageItem = new JMenuItem("Fit Image");
		fitImageItem.addActionListener(this);
		add(fitImageItem);
		fitWidthItem = new JMenuItem("Fit Width");
		fitWidthItem.addActionListener(this);
		add(fitWidthItem);
		fitHeightItem = new JMenuItem("Fit Height");
		fitHeightItem.addActionListener(this);
		add(fitHeightItem);
	}

	public final void actionPerformed(ActionEvent action) {
		JMenuItem source = (JMenuItem)action.getSource();
		if (source == actualSizeItem) {
			// Actual Size is a scale of exactly 1.
			owner.applyScale(1d);
		} else if (source == fitImageItem) {
			owner.applyScale(owner.scroller.getFitScale());
		} else if (source == fitWidthItem) {
			owner.applyScale(owner.scroller.getFitWidthScale());
		} else if (source == fitHeightItem) {
			owner.applyScale(owner.scroller.getFitHeightScale());
		}
	}

}
