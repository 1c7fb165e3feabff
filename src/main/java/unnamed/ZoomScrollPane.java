package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JScrollPane;

/**
 * Scroll pane around the editor. It owns the zoom: the scale of the image, its bounds in percent
 * and the scales that fit the image to the view.
 */
public final class ZoomScrollPane extends JScrollPane {
    private ScaledImage document;
    private EditorPane view;
    private double minZoom;
    private double maxZoom;

    public ZoomScrollPane(ScaledImage image, int minZoom, int maxZoom, MessagePanel messenger) {
        super();
        document = image;
        // The bounds arrive in percent and are kept as scales.
        this.minZoom = minZoom / 100.0;
        this.maxZoom = maxZoom / 100.0;
        view = new EditorPane(this, messenger, image);
        setViewportView(view);
    }

    public final EditorPane getView() {
        return view;
    }

    public final ShapeLayeredPane getCanvas() {
        return view.getEditor();
    }

    public final ScaledImage getDocument() {
        return document;
    }

    public final double getScale() {
        return document.getScale();
    }

    public final void setScale(double scale) {
        getCanvas().setZoom(scale);
        view.refresh();
        revalidate();
    }

    public final double getMinZoom() {
        return minZoom;
    }

    public final double getMaxZoom() {
        return maxZoom;
    }

    /**
     * The image size at scale 1.
     */
    public final Dimension getDocumentBounds() {
        return document.getImageSize();
    }

    /**
     * The image size at the current scale.
     */
    public final Dimension getDocumentSize() {
        return document.getPreferredSize();
    }

    /**
     * The room inside the border, scroll bars included.
     */
    public final Dimension getViewportSize() {
        Insets insets = getInsets();
        return new Dimension(getWidth() - insets.left - insets.right,
                getHeight() - insets.top - insets.bottom);
    }

    public final void scrollTo(Point position) {
        getViewport().setViewPosition(position);
    }

    public final double getFitScale() {
        return Math.min(getFitWidthScale(), getFitHeightScale());
    }

    public final double getFitWidthScale() {
        Dimension room = getViewportSize();
        // A height that overflows brings the vertical scroll bar, which takes its width.
        if (room.getWidth() * getDocumentBounds().height / getDocumentBounds().width > room.height)
            room.width -= getVerticalScrollBar().getPreferredSize().width;
        return room.getWidth() / getDocumentBounds().width;
    }

    public final double getFitHeightScale() {
        Dimension room = getViewportSize();
        // A width that overflows brings the horizontal scroll bar, which takes its height.
        if (room.getHeight() * getDocumentBounds().width / getDocumentBounds().height > room.width)
            room.height -= getHorizontalScrollBar().getPreferredSize().height;
        return room.getHeight() / getDocumentBounds().height;
    }

    /**
     * Scrolls the shape's box at the current scale into view.
     */
    public final void setShape(AnnotationShape shape) {
        getCanvas().scrollRectToVisible(shape.getBoundsAt(getScale()));
    }
}
