package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLayeredPane;

/**
 * Scaled copy of a ShapeLayeredPane: the image sits on layer 0 and shape views sit on layer 1
 * above it.
 */
public final class ShapeLayerPane
extends JLayeredPane {

    private static Integer BASE_LAYER = new Integer(0);

    private static Integer SHAPE_LAYER = new Integer(1);

    private ScaledImage view;

    private ArrayList shapes = new ArrayList();

    private ViewportPanel owner;

    public ShapeLayerPane(ViewportPanel owner, ShapeLayeredPane source,
    double scale) {
        this.owner = owner;
        view = new ScaledImage(source.getImageView().getImage(), scale);
        add(view, BASE_LAYER);
        // Shapes present at construction are copied here. Shapes added to the source later must be
        // passed to addShape.
        Iterator iter = source.getShapes().iterator();
        while (iter.hasNext()) {
            addShape((AnnotationShape) iter.next());
        }
    }

    /**
     * Only circle, area and arrow annotations get a view. Any other shape type is silently
     * ignored.
     */
    public final void addShape(AnnotationShape shape) {
        BaseComponent comp = null;
        if (shape instanceof CircleAnnotation)
            comp = new SpotView(this, (CircleAnnotation) shape);
        if (shape instanceof Area)
            comp = new ShapeView(this, (Area) shape);
        if (shape instanceof ArrowAnnotation)
            comp = new ShapeComponent(this, (ArrowAnnotation) shape);
        if (comp != null) {
            add(comp, SHAPE_LAYER);
            shapes.add(comp);
        }
    }

    public final void removeShape(BaseComponent shape) {
        remove(shape);
        shapes.remove(shape);
        owner.repaint();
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
     * Size comes from the scaled image, not from the children.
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
