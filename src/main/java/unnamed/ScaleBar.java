/*
 * Zoom control panel: a slider on the top row, and an out button, a percentage label and an in
 * button below it. It listens to both scrollbars and stores the image point at the viewport's
 * center in unscaled units. applyScale then sets a new scale and scrolls so that same point stays
 * centered, clamped to the document. The ignoreScroll flag stops applyScale's own scrolling from
 * overwriting the saved center partway through. zoomStep snaps the scale to a grid whose step
 * grows with the zoom.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.geom.Point2D;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class ScaleBar extends JPanel implements AdjustmentListener {
    ZoomScrollPane scroller;

    /**
     * These defaults are replaced in the constructor by the scroll pane's own limits.
     */
    double minScale = 0.02;
    double maxScale = 12;

    /**
     * True only during applyScale, so the scroll events it causes do not move the saved center.
     */
    private boolean ignoreScroll = false;
    /**
     * Center of the visible area in image coordinates, independent of the zoom.
     */
    private Point2D.Double center = new Point2D.Double();

    ZoomSlider slider;
    ZoomOutButton zoomOutButton;
    ZoomInButton zoomInButton;
    ZoomMenu zoomMenu;
    ZoomLabel zoomLabel;

    public ScaleBar(ZoomScrollPane scrollPane, int width) {
        super();

        scroller = scrollPane;
        minScale = scroller.getMinZoom();
        maxScale = scroller.getMaxZoom();

        scroller.getHorizontalScrollBar().addAdjustmentListener(this);
        scroller.getVerticalScrollBar().addAdjustmentListener(this);

        slider = new ZoomSlider(this);
        zoomOutButton = new ZoomOutButton(this);
        zoomInButton = new ZoomInButton(this);
        zoomMenu = new ZoomMenu(this);
        // The label is the bar's width minus 40 pixels.
        zoomLabel = new ZoomLabel(this, width - 40);

        scroller.getDocument().addPropertyChangeListener("scale", new ZoomStateListener(this));

        Dimension dimension = new Dimension(width, 40);
        setPreferredSize(dimension);
        setMinimumSize(dimension);
        setMaximumSize(dimension);

        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        // The slider spans all three columns of row 0; row 1 holds the out button, label and in
        // button from left to right.
        constraints.gridy = 0;
        constraints.gridx = 0;
        constraints.gridwidth = 3;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        add(slider, constraints);

        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;

        constraints.gridx = 0;
        add(zoomOutButton, constraints);
        constraints.gridx = 1;
        add(zoomLabel, constraints);
        constraints.gridx = 2;
        add(zoomInButton, constraints);
    }

    public final void adjustmentValueChanged(AdjustmentEvent ev) {
        if (!ignoreScroll) {
            Point location = scroller.getViewport().getViewPosition();
            Dimension dimension = scroller.getViewport().getSize();

            double scale = scroller.getScale();

            // A small image sits in the middle of the view, so its offset there is taken away.
            Point offset = SwingUtilities.convertPoint(scroller.getCanvas(), 0, 0, scroller.getView());
            Point center = new Point(location.x + dimension.width / 2 - offset.x,
                    location.y + dimension.height / 2 - offset.y);
            // Dividing by the scale gives image units: view position (200, 100), viewport 400x300,
            // no offset and scale 2 give a pixel center of (400, 250) and a stored center of (200,
            // 125).
            this.center.x = center.x / scale;
            this.center.y = center.y / scale;
        }
    }

    public final void recenter() {
        Dimension dimension = scroller.getDocumentBounds();
        // Integer division of the document bounds: a 801-wide document centers at x = 400.
        center.x = dimension.width / 2;
        center.y = dimension.height / 2;
    }

    final void applyScale(double scale) {

        ignoreScroll = true;

        scroller.setScale(scale);

        // Validating first makes the viewport and document sizes reflect the new scale before the
        // offsets are computed from them.
        scroller.validate();

        //Make sure that the center of the view port remains on the same point

        int width = scroller.getViewport().getWidth();
        int height = scroller.getViewport().getHeight();

        // With the center (200, 125) and a new scale of 4, this point is (800, 500); a 400x300
        // viewport then gives an offset of (600, 350) before clamping.
        Point location = new Point((int)(center.x * scale), (int)(center.y * scale));

        int offx = location.x - width / 2;
        int offy = location.y - height / 2;

        Dimension documentDimension = scroller.getDocumentSize();

        int maxXOff = documentDimension.width - width;
        int maxYOff = documentDimension.height - height;

        // A document smaller than the viewport gives a negative room, which becomes 0, so the view
        // is pinned at the origin.
        if (maxXOff < 0)
            maxXOff = 0;
        if (maxYOff < 0)
            maxYOff = 0;

        if (offx < 0)
            offx = 0;
        else if (offx > maxXOff)
            offx = maxXOff;

        if (offy < 0)
            offy = 0;
        else if (offy > maxYOff)
            offy = maxYOff;

        scroller.scrollTo(new Point(offx, offy));

        scroller.validate();

        ignoreScroll = false;
    }

    // Moves the scale up or down to the next multiple of a step that grows with the scale
    final void zoomStep(int amount) {
        // The small nudge moves a scale already on a step to the next one: 1.0 with amount -1
        // becomes 0.999, uses step 0.1 and lands on 0.9; with amount +1 it becomes 1.001, uses
        // step 0.25 and lands on 1.25.
        double scale = scroller.getScale() + amount * 0.001F;

        double step;
        // Step size by range: 0.01 below 0.1, then 0.025, 0.05, 0.1, 0.25, 0.5 and 1, and 2 from a
        // scale of 8 up.
        if (scale < 0.1F)
            step = 0.01F;
        else if (scale < 0.25)
            step = 0.025F;
        else if (scale < 0.5)
            step = 0.05F;
        else if (scale < 1)
            step = 0.1F;
        else if (scale < 2)
            step = 0.25;
        else if (scale < 4)
            step = 0.5;
        else if (scale < 8)
            step = 1;
        else
            step = 2;

        // Flooring finds the step at or below the nudged scale; zooming out keeps it, and zooming
        // in takes the next one.
        double steps = Math.floor(scale / step);
        double newScale;
        if (amount < 0)
            newScale = steps * step;
        else
            newScale = (steps + 1) * step;

        if (newScale < minScale)
            newScale = minScale;
        else if (newScale > maxScale)
            newScale = maxScale;

        // Rounding to 0.1% drops the float steps' error, so a step lands on minScale exactly.
        double clamped = Math.round(newScale * 1000) / 1000.0;
        if (newScale < minScale)
            clamped = minScale;
        else if (clamped > maxScale)
            clamped = maxScale;

        applyScale(clamped);
    }
}
