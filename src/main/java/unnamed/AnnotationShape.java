/*
 * Abstract base for annotation components drawn over a document. It holds the shared drawing state
 * (scale, stroke width and color, opacity, fill, highlight color) and links to the owning
 * ShapeLayeredPane, an AnnotationPanel group and a ShapePopupMenu. Subclasses supply the geometry
 * through rebuild, getBoundsAt and reset. The setters for scale, stroke color and opacity update
 * derived state, then rebuild or repaint. They then fire "shape", "color", "opacity" or "fill"
 * property changes that views of the shape can follow.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

public abstract class AnnotationShape
extends JComponent
implements MouseListener, MouseMotionListener {

    protected ShapeLayeredPane document;

    private AnnotationPanel group;

    private ImageIcon icon;

    protected float scale;

    protected float strokeWidth = 1;

    protected Color strokeColor = Color.black;

    private int opacity = 25;

    /**
     * Declared after strokeColor and opacity because field initializers run in textual order;
     * placed earlier, computeFillColor would read a null stroke color. With the defaults this
     * gives black at alpha 63.
     */
    protected Color fillColor = computeFillColor();

    protected Color highlightColor = new Color(0, 200, 255);

    private ShapePopupMenu shapeListener;

    protected boolean selected;

    private boolean key = true;

    public abstract void rebuild();

    public abstract Rectangle getBoundsAt(double zoom);

    public abstract void reset();

    /**
     * The default accepts every point; subclasses can override it to limit hits to their own
     * geometry.
     */
    public boolean hitTest(Point p) {
        return true;
    }

    public final ShapeLayeredPane getDocument() {
        return document;
    }

    public final AnnotationPanel getGroup() {
        return group;
    }

    public final void setGroup(AnnotationPanel group) {
        this.group = group;
    }

    /**
     * Only switches the group's listening; the selected flag is kept separately through
     * setSelected.
     */
    public final void select() {
        if (group != null) {
            group.setListening(true);
        }
    }

    public final void deselect() {
        if (group != null) {
            group.setListening(false);
        }
        // Clearing this component's cursor lets the parent's cursor show through again.
        setCursor(null);
    }

    public final void addMouseHandler(MouseInputAdapter listener) {
        addMouseListener(listener);
        addMouseMotionListener(listener);
    }

    public final boolean isSelected() {
        return selected;
    }

    /**
     * Affects only the popup menu's listening, not the selected field, and does nothing until
     * setShapeListener has been called.
     */
    public void setSelectedState(boolean selected) {
        if (shapeListener != null) {
            shapeListener.setListening(selected);
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isKey() {
        return key;
    }

    public final void setKey(boolean key) {
        this.key = key;
    }

    public final float getScale() {
        return this.scale;
    }

    public final void setScale(float scale) {
        this.scale = scale;
        // Rebuilt before the event so listeners see geometry at the new scale; the old and new
        // values differ, so the event always fires.
        rebuild();
        firePropertyChange("shape", false, true);
    }

    public final Color getStrokeColor() {
        return strokeColor;
    }

    public final void setStrokeColor(Color color) {
        Color prevColor = this.strokeColor;
        this.strokeColor = color;
        // The fill is derived from the stroke color, so changing the color also changes the fill.
        fillColor = computeFillColor();
        repaint();
        firePropertyChange("color", prevColor, color);
    }

    public final int getOpacity() {
        return opacity;
    }

    public final void setOpacity(int opacity) {
        int prevOpacity = this.opacity;
        Color prevFillColor = fillColor;
        this.opacity = opacity;
        fillColor = computeFillColor();
        repaint();
        firePropertyChange("opacity", prevOpacity, this.opacity);
        firePropertyChange("fill", prevFillColor, fillColor);
    }

    // stroke color with the opacity percentage applied as alpha
    private Color computeFillColor() {
        int r = strokeColor.getRed();
        int g = strokeColor.getGreen();
        int b = strokeColor.getBlue();
        // Opacity is a percentage: 25 gives alpha (int)(0.25 * 255) = 63. Values outside 0 to 100
        // produce an alpha that the Color constructor rejects with IllegalArgumentException.
        double factor = opacity / 100.0;
        int alpha = (int) (factor * 255);
        return new Color(r, g, b, alpha);
    }

    public final Color getFillColor() {
        return fillColor;
    }

    public final void submit() {
        document.openDialog(this);
    }

    public final ImageIcon getIcon() {
        return icon;
    }

    public final void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    public final void setShapeListener(ShapePopupMenu listener) {
        shapeListener = listener;
    }

}
