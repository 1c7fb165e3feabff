/*
 * Slider whose 0 to 100 positions map exponentially onto the zoom range, so every position step
 * multiplies the scale by the same factor.
 */
package unnamed;

import javax.swing.JSlider;

final class ZoomSlider extends JSlider {
    /**
     * Used only to derive the growth factor and base; the mapping works on JSlider's default 0 to
     * 100 range through the -50 offset in scaleAt.
     */
    private double minPosition = -50;
    private double maxPosition = 50;

    private double minScale;
    private double maxScale;
    private double growthFactor;
    private double baseScale;

    final ScaleBar scaleBar;
    boolean adjusting;

    public ZoomSlider(ScaleBar theBar) {
        super();
        scaleBar = theBar;

        // Exponential mapping from slider position to scale: scaleAt(0) is minScale and scaleAt(100) is maxScale

        minScale = scaleBar.minScale;
        maxScale = scaleBar.maxScale;
        // For limits 0.02 and 12, the factor is 600^(1/100), about 1.066 per position.
        growthFactor = Math.pow(maxScale / minScale, 1 / (maxPosition - minPosition));
        baseScale = minScale / Math.pow(growthFactor, minPosition);
        adjusting = false;

        setFocusable(false);
        // Starts at the position for scale 1: with limits 0.02 and 12, that is 50 +
        // log(50)/log(1.066), which rounds to 61.
        setValue(positionOf(1));

        addChangeListener(new ZoomChangeListener(this, scaleBar));
        addMouseListener(new PressStateListener(this, scaleBar));
    }

    public final double scaleAt(int position) {
        return baseScale * Math.pow(growthFactor, position - 50);
    }

    private int positionOf(double t_scale) {
        // The inverse of scaleAt, rounded to the nearest whole position.
        return (int)Math.round(50 + Math.log(t_scale / baseScale) / Math.log(growthFactor));
    }

    public final void syncWithScale() {
        // Moves the thumb to match the scroll pane's current scale.
        setValue(positionOf(scaleBar.scroller.getScale()));
    }
}
