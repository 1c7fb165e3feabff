/*
 * A plain label that sets a white background, 10-point sans-serif text, left horizontal alignment
 * and its text centred vertically against any icon.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

final class CenteredLabel extends JLabel {
    
    /* constructor */
    public CenteredLabel(MessagePanel rightLabel) {
        super();
        setBackground(Color.white);
        setFont(new Font("SansSerif", Font.PLAIN, 10));
        setHorizontalAlignment(SwingConstants.LEFT);
        setVerticalTextPosition(SwingConstants.CENTER);
    }

}
