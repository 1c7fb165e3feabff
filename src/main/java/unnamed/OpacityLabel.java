/*
 * Fixed 40x20 centred label showing the linked panel's slider value followed by a percent sign.
 * The text is refreshed only at construction and when updateText is called.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

final class OpacityLabel extends JLabel {

	private SliderPanel model;
	
	
	public OpacityLabel(SliderPanel model) {
		super();
		this.model = model;
		
		Dimension labelSize = new Dimension(40, 20);
		
		setPreferredSize(labelSize);
		setMinimumSize(labelSize);
		setMaximumSize(labelSize);
		setFont(new Font("SansSerif", Font.PLAIN, 10));
		
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.CENTER);
		
		updateText();
	}
	
	
	public final void updateText() {
		int percent = model.slider.getValue();
		// Uses the default locale's format without grouping, so 1200 shows as 1200% rather than
		// 1,200%. The value is an int, so no fraction appears.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(false);
		setText(String.format("%s%%", nf.format(percent))); 
	}

}
