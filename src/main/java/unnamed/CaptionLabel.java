package unnamed;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Single-line caption in bold 10-point sans-serif.
 */
final class CaptionLabel
extends JLabel {

    private CaptionLabel(AnnotationPanel owner, String text, byte u) {
        Font font = new Font("SansSerif", Font.BOLD, 10);
        setFont(font);        
        setText(text);
    }

    CaptionLabel(AnnotationPanel owner, String text) {
        this(owner, text, (byte) 0);
    }

}
