/*
 * Overlay that mirrors the annotation shapes of a ShapeLayeredPane over a scaled copy of its
 * image. Each supported shape gets a view component in the shape layer, recorded in a list and in
 * a shape-to-view map. On each add and on each "pois" event from the source, the views are
 * restacked in the source's order. The pane reports the image's size as its own.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JLayeredPane;

public final class ShapeLayerPane
extends JLayeredPane implements PropertyChangeListener {

    /**
     * Layer 0 holds the image and layer 1 the views; the higher layer paints on top.
     */
    private static Integer BASE_LAYER = new Integer(0);

    private static Integer SHAPE_LAYER = new Integer(1);

    private ScaledImage view;

    private ArrayList shapes = new ArrayList();

    private ViewportPanel owner;

    private ShapeLayeredPane source;

    // each shape's view, so the views can follow the source's order
    private HashMap views = new HashMap();

    public ShapeLayerPane(ViewportPanel owner, ShapeLayeredPane source,
    double scale) {
        this.owner = owner;
        this.source = source;
        view = new ScaledImage(source.getImageView().getImage(), scale);
        add(view, BASE_LAYER);
        // Shapes present at construction are copied here. Shapes added to the source later must be
        // passed to addShape; their order follows the source's.
        Iterator iter = source.getShapes().iterator();
        while (iter.hasNext()) {
            addShape((AnnotationShape) iter.next());
        }
        source.addPropertyChangeListener("pois", this);
    }

    public final void addShape(AnnotationShape shape) {
        BaseComponent comp = null;
        // The type checks are separate ifs, so a shape matching more than one type gets the last
        // matching view; shapes of other types get no view and are ignored.
        if (shape instanceof CircleAnnotation)
            comp = new SpotView(this, (CircleAnnotation) shape);
        if (shape instanceof Area)
            comp = new ShapeView(this, (Area) shape);
        if (shape instanceof ArrowAnnotation)
            comp = new ShapeComponent(this, (ArrowAnnotation) shape);
        if (comp != null) {
            add(comp, SHAPE_LAYER);
            shapes.add(comp);
            views.put(shape, comp);
            // Called with null to restack at once; the method never reads its event.
            propertyChange(null);
        }
    }

    public final void removeShape(BaseComponent shape) {
        remove(shape);
        shapes.remove(shape);
        // Removing from the values view also drops the map entry, so later restacks skip this
        // view.
        views.values().remove(shape);
        owner.repaint();
    }

    /**
     * Puts the views in the source's order, front first: on its "pois" changes and on each add.
     */
    public final void propertyChange(PropertyChangeEvent evt) {
        int position = 0;
        Iterator iter = source.getShapes().iterator();
        while (iter.hasNext()) {
            Component comp = (Component) views.get(iter.next());
            // Shapes without a view use up no position: for a source [A, B, C] with no view for B,
            // A goes to 0 and C to 1.
            if (comp != null)
                setPosition(comp, position++);
        }
        repaint();
    }

    public final void showShapes() {
        Iterator iter = shapes.iterator();
        while (iter.hasNext()) {
            BaseComponent comp = (BaseComponent) iter.next();
            comp.setVisible(true);
        }
    }

    public final void hideShapes() {
        Iterator iter = shapes.iterator();
        while (iter.hasNext()) {
            BaseComponent comp = (BaseComponent) iter.next();
            comp.setVisible(false);
        }
    }

    public final double getScale() {
        return this.view.getScale();
    }

    /**
     * Size queries return the image view's values, so the pane lays out at the image's size.
     */
    public final int getWidth() {
        return view.getWidth();
    }

    public final int getHeight() {
        return view.getHeight();
    }

    public final Dimension getSize() {
        return view.getSize();
    }

    public final Dimension getPreferredSize() {
        return view.getPreferredSize();
    }

}
