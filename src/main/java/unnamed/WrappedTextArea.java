/*
 * Read-only, word-wrapping 10-point text area; it is sized to maxWidth before the text is set so
 * the lines wrap at that width.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JTextArea;

final class WrappedTextArea
extends JTextArea {

    WrappedTextArea(AnnotationPanel owner, String text, int maxWidth) {
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setSize(maxWidth, 99999);
        Font font = new Font("SansSerif", Font.PLAIN, 10);
        setFont(font);
        setText(text);
    }

}
