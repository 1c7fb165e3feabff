/*
 * A colour swatch toggle whose selection writes its colour straight into the dialog's target shape
 * as the stroke colour and repaints the picker button, so the change shows on the shape while the
 * dialog is still open.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;

/**
 * Fixed 15x15 toggle that paints its colour. Only selection acts: it gives the colour to the target
 * shape and repaints the header.
 */
final class ColorSwatchButton extends JToggleButton implements ItemListener {
    
    /* attributes */
    private Color color;
    private ColorSwatchPanel owner;
    
    /* constructor */
    ColorSwatchButton(ColorSwatchPanel owner, Color color) {
        super();
        this.owner = owner;
        this.color = color;
        // With no focus, content fill or border, only paintComponent's drawing is visible.
        setFocusable(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
        // Equal preferred, minimum and maximum sizes stop layouts from stretching or shrinking the
        // swatch.
        Dimension d = new Dimension(15, 15);
        setPreferredSize(d);
        setMinimumSize(d);
        setMaximumSize(d);
        addItemListener(this);
    }
    
    /* accessors */
    public final Color getColor() {
        return color;
    }
    
    /* methods */
    public final void itemStateChanged(ItemEvent e) {
        // Deselection does nothing; the colour is applied only when this swatch becomes selected.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            owner.owner.dialog.target.setStrokeColor(color);
            owner.owner.pickerButton.repaint();
        } 
    }

    public final void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // Sizes come from the preferred size, not the current bounds: at 15x15 the fill is an
        // 11x11 square at (2,2), and the gray selection frame runs along the outermost pixels 0 to
        // 14.
        int w = getPreferredSize().width;
        int h = getPreferredSize().height;
        g2.setPaint(color);
        g2.fill(new Rectangle(2, 2, w-4, h-4));
        if (isSelected()) {
            g2.setPaint(Color.gray);
            g2.drawLine(0, 0, w-1, 0);
            g2.drawLine(w-1, 0, w-1, h-1);
            g2.drawLine(w-1, h-1, 0, h-1);
            g2.drawLine(0, h-1, 0, 0);
        }
    }
}
