package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Removable component displaying overlay in space above shapes.
 *
 */
final class ShapeOverlay extends JComponent {
    /**
     * The {@code ArrowAnnotation} instance this overlay is part of.
     */
    private ArrowAnnotation overlay;

    /**
     * Build the overlay, initially hidden.
     *
     * @param overlay parent annotation overlay
     */
    ShapeOverlay(final ArrowAnnotation overlay) {
        super();

        this.overlay = overlay;

        // Starts hidden; nothing in this class makes it visible.
        this.setVisible(false);
    }

    /**
     * Draws the path of the associated annotation.
     *
     * @param theGraphics {@code Graphics} context supplied for drawing
     */
    @Override
    public final void paintComponent(final Graphics theGraphics) {
        // Swing passes a Graphics2D when painting a JComponent, which this cast relies on.
        final Graphics2D drawBrush = (Graphics2D) theGraphics;

        drawBrush.setPaint(this.overlay.highlightColor);
        drawBrush.setStroke(new BasicStroke(1.0f));
        // Only the outline is drawn, one pixel wide. The annotation's path and colour are read
        // anew on every paint.
        drawBrush.draw(this.overlay.path);
    }

    /**
     * Size an overlay to cover its whole parent.
     *
     * @param shapeOverlay the overlay to resize
     */
    static void fitToParent(final ShapeOverlay shapeOverlay) {
        // getParent() is null until the overlay is added, so call this afterwards. The bounds copy
        // the parent's current size and must be reapplied when the parent resizes.
        shapeOverlay.setBounds(0, 0, shapeOverlay.getParent().getWidth(),
                shapeOverlay.getParent().getHeight());
    }
}
