package annotation.geometry.layout;

import java.awt.Rectangle;

/**
 * A shape's layout at one zoom: the shape's box inside its component, the stroke width, and the
 * component's bounds in its parent, which include the margin around the shape.
 */
public final class Layout {
    private final Rectangle shapeBounds;
    private final float strokeWidth;
    private final Rectangle containerBounds;

    public Layout(Rectangle shapeBounds, float strokeWidth, int margin, Rectangle containerBounds) {
        this.shapeBounds = shapeBounds;
        this.strokeWidth = strokeWidth;
        this.containerBounds = containerBounds;
    }

    public final float getStrokeWidth() {
        return strokeWidth;
    }

    public final Rectangle getShapeBounds() {
        return shapeBounds;
    }

    public final Rectangle getContainerBounds() {
        return containerBounds;
    }
}
