package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Shows the scroller's scale as a percentage. A click on it opens the owner's zoom menu.
 */
final class ZoomLabel extends JLabel {

	private ScaleBar owner;
	
	
	public ZoomLabel(ScaleBar owner, int width) {
		super();
		this.owner = owner;
		
		// A fixed size keeps the label from resizing as the text changes.
		Dimension labelSize = new Dimension(width, 20);
		
		setPreferredSize(labelSize);
		setMinimumSize(labelSize);
		setMaximumSize(labelSize);
		setFont(new Font("SansSerif", Font.PLAIN, 10));
		
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.CENTER);
		
		addMouseListener(new PopupListener(owner, owner.zoomMenu, 0, 20, true));
		
		update();
	}
	
	
	public final void update() {
		double percentZoom = owner.scroller.getScale() * 100;
		// Grouping is off, so 1200 shows as "1200%", not "1,200%".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(false);
		setText(String.format("%s%%", nf.format(percentZoom)));
	}

}
