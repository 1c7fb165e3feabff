/*
 * Transparent overlay that draws blue grid lines over the scaled image and starts hidden. Spacing
 * is kept in image units as a step and a line count per axis, and each setter derives the other:
 * count = image dimension / step. While keepAspect is true, setting either axis copies the step to
 * the other, so the cells stay square. Painting converts the steps to pixels with the canvas
 * scale. Size queries are passed to the canvas so the grid always covers the same area as the
 * image.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

public final class GridPanel extends JPanel {
    private ScaledImage canvas;

    private double stepX;
    private double stepY;
    private double countY;
    private double countX;
    private boolean keepAspect;
    /**
     * Lower bound for both steps in image units; a step of zero would stop the paint loops from
     * advancing.
     */
    private double minStep;

    public GridPanel(ScaledImage _canvas) {
        canvas = _canvas;
        setOpaque(false);

        keepAspect = true;
        minStep = 1;

        // Starts with 10 columns. With keepAspect, an 800x600 image gives stepX = stepY = 80 and
        // countY = 7.5.
        setCountX(10D);

        setVisible(false);
    }

    protected final void paintComponent(Graphics g) {
        if (isVisible()) {
            Graphics2D g2d = (Graphics2D)g;
            g2d.setPaint(Color.blue);

            // Paint vertical grid lines...
            int width = canvas.getWidth();
            // For a step of 80 at scale 0.5, lines fall every 40 pixels. The first line sits one
            // step in and lines stop before the edge, so none is drawn at 0 or at the border.
            double stepPixelsX = stepX * canvas.getScale();
            double x = stepPixelsX;
            Line2D.Double line = new Line2D.Double();
            for (; x < width; x += stepPixelsX) {
                line.setLine(x, 0, x, canvas.getHeight() - 1);
                g2d.draw(line);
            }

            // and then horizontal grid lines
            int height = canvas.getHeight();
            double stepPixelsY = stepY * canvas.getScale();
            double y;
            for (y = stepPixelsY; y < height; y += stepPixelsY) {
                line.setLine(0, y, canvas.getWidth() - 1, y);
                g2d.draw(line);
            }
        }
    }

    // Accessors methods ---------------------------------------------------------------------------

    public final double getStepX() {
        return stepX;
    }

    public final void setStepX(double t_spacingX) {
        if (t_spacingX < minStep)
            t_spacingX = minStep;

        stepX = t_spacingX;
        // The count is recomputed from the clamped step, so it can differ from what setCountX
        // asked for and need not be a whole number.
        countX = canvas.getImageSize().width / stepX;

        if (keepAspect) {
            stepY = stepX;
            // The other axis gets the same step, but its count comes from its own dimension.
            countY = canvas.getImageSize().height / stepY;
        }
    }

    public final double getStepY() {
        return stepY;
    }

    public final void setStepY(double t_spacingY) {
        if (t_spacingY < minStep)
            t_spacingY = minStep;

        stepY = t_spacingY;
        countY = canvas.getImageSize().height / stepY;

        if (keepAspect) {
            stepX = stepY;
            countX = canvas.getImageSize().width / stepX;
        }
    }

    public final double getCountY() {
        return countY;
    }

    public final void setCountY(double t_lineCountY) {
        countY = t_lineCountY;
        // The count stored just above is overwritten by setStepY. A count large enough to push the
        // step under minStep is clamped: 1000 on a 600-unit height ends with step 1 and countY
        // 600.
        setStepY(canvas.getImageSize().height / countY);
    }

    public final double getCountX() {
        return countX;
    }

    public final void setCountX(double t_lineCountX) {
        countX = t_lineCountX;
        setStepX(canvas.getImageSize().width / countX);
    }

    public final boolean isKeepAspect() {
        return keepAspect;
    }

    public final void setKeepAspect(boolean t_keepAspect) {
        // Only later setter calls read this flag; steps already set are not resynced.
        keepAspect = t_keepAspect;
    }

    /**
     * These size overrides report the canvas's size, so layout and painting treat the grid as
     * exactly the image's extent.
     */
    public final int getWidth() {
        return canvas.getWidth();
    }

    public final int getHeight() {
        return canvas.getHeight();
    }

    public final Dimension getSize() {
        return canvas.getSize();
    }

    public final Dimension getPreferredSize() {
        return canvas.getPreferredSize();
    }
}
