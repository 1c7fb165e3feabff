/*
 * Bold 10-point SansSerif label that shows the given text.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JLabel;

final class CaptionLabel
extends JLabel {

    CaptionLabel(AnnotationPanel owner, String text) {
        Font font = new Font("SansSerif", Font.BOLD, 10);
        setFont(font);        
        setText(text);
    }

}
