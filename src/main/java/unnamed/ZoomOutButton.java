package unnamed;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * This class is responsible for zooming the document out when pressed.
 * The button's onscreen appearance is defined using static icons that
 * are loaded as class path resources.
 */
final class ZoomOutButton extends JButton {
    // Backreference to owner component
    final ScaleBar owner;


    /**
     * The default constructor simply creates the ZoomOut button
     * configures the button's appearance and adds a listener.
     */
    public ZoomOutButton(ScaleBar owner) {
        super();

        // Backreference to owner component
        this.owner = owner;

        // Button icons
        ClassLoader loader = getClass().getClassLoader();

        // The four icons come from the class path: normal, rollover (-r), pressed (-p) and
        // disabled (-d).
        ImageIcon outDefault = new ImageIcon(
            loader.getResource("images/buttons/zoomout.png")
        );
        ImageIcon outRollover = new ImageIcon(
            loader.getResource("images/buttons/zoomout-r.png")
        );
        ImageIcon outDown = new ImageIcon(
            loader.getResource("images/buttons/zoomout-p.png")
        );
        ImageIcon outDisabled = new ImageIcon(
            loader.getResource("images/buttons/zoomout-d.png")
        );

        // Normal, rollover, pressed and disabled icons
        setIcon(outDefault);
        setRolloverIcon(outRollover);
        setPressedIcon(outDown);
        setDisabledIcon(outDisabled);


        // Fixed size
        Dimension buttonSize = new Dimension(
            outDefault.getIconWidth(), outDefault.getIconHeight());
        // Preferred, minimum and maximum are all set to the default icon's size, so layouts cannot
        // stretch or shrink the button.
        setPreferredSize(buttonSize);
        setMinimumSize(buttonSize);
        setMaximumSize(buttonSize);

        // Custom look and feel
        setBorderPainted(false);
        // With no border and no content fill, only the icons are drawn. Not being focusable keeps
        // the button from taking keyboard focus.
        setContentAreaFilled(false);
        setFocusable(false);
        setToolTipText("Zoom Out");

        // Add the zoom out listener
        addActionListener(new ZoomOutListener(this, owner));
    }
}
