/*
 * Displays the text of the iva.version classpath resource, read through ScaledPoint.readText, in
 * small light-gray type.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.io.InputStream;

import javax.swing.JLabel;

public final class VersionLabel extends JLabel {
    
    /* constructor */
    public VersionLabel() {
        super();
        InputStream in = this.getClass().getResourceAsStream("/iva.version");
        setText(ScaledPoint.readText(in));
        setFont(new Font("SansSerif", Font.PLAIN, 9));
        setForeground(Color.LIGHT_GRAY);
    }

}
