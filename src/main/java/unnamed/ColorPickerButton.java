package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * This class is responsible for generating the color picker button
 * of the ColorPickerPanel.  The button displays the shape's stroke
 * color.  Pressing the button allows the user to choose a new color.
 */
final class ColorPickerButton extends JButton implements ActionListener {
    private ColorPickerPanel owner;


    /**
     * Constructor takes the ColorPickerPanel that contains the button.
     * @param owner    The ColorPickerPanel that contains the button
     */
    ColorPickerButton(ColorPickerPanel owner) {
        super();
        this.owner = owner;

        // Custom look and feel
        setFocusable(false);
        setContentAreaFilled(false);
        setBorderPainted(false);

        // Fixed size
        Dimension buttonSize = new Dimension(30, 30);
        // Preferred, minimum and maximum are all 30x30, so layouts cannot change the size that
        // paintComponent relies on.
        setPreferredSize(buttonSize);
        setMinimumSize(buttonSize);
        setMaximumSize(buttonSize);

        // Listen to the pressed event
        setActionCommand("show color picker");
        addActionListener(this);
    }


    /**
     * This method is responsible for rendering the button.  It paints a
     * swatch of the stroke color with a gray outline.
     */
    @Override
    public final void paintComponent(Graphics g) {
        // Initializing rendering characteristics.
        Graphics2D g2d = ((Graphics2D) g);

        // Get the component size.
        int minx = 0, miny = 0;
        // The drawing uses the preferred size, not the actual component size. It assumes the fixed
        // 30x30 is in effect.
        int width = getPreferredSize().width;
        int height = getPreferredSize().height;
        int maxx = width - 1;
        int maxy = height - 1;

        // Draw the swatch itself.
        g2d.setPaint(owner.dialog.target.getStrokeColor());
        // The swatch is inset by 1 pixel, filling 1 to 28. The gray outline is drawn on pixels 0
        // and 29.
        g2d.fill(new Rectangle(minx + 1, miny + 1, width - 2, height - 2));
        g2d.setPaint(new Color(120, 120, 120));
        g2d.drawLine(minx, miny, maxx, miny);
        g2d.drawLine(maxx, miny, maxx, maxy);
        g2d.drawLine(maxx, maxy, minx, maxy);
        g2d.drawLine(minx, maxy, minx, miny);
    }


    /**
     * This method is responsible for letting the user choose a new stroke
     * color when the ColorPickerButton is pressed.
     */
    public final void actionPerformed(ActionEvent event) {
        // This listener only reacts to the command set in the constructor.
        if ("show color picker".equals(event.getActionCommand())) {
            // Dialog
            owner.colorChooser.setColor(owner.dialog.target.getStrokeColor());

            // Value
            Color c = owner.colorChooser.chooseColor();
            // A null color from the label panel leaves the stroke color and the swatch unchanged.
            if (c != null) {
                owner.dialog.target.setStrokeColor(c);
                // The swatch is refreshed only after the model holds the new color, so it shows
                // that color.
                owner.dialog.colorSwatch.refresh();
            }
        }
    }
}
