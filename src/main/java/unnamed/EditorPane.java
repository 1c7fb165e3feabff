/*
 * Layered pane that holds the image container on its bottom layer and builds the shape editor that
 * works over it. It implements Scrollable so unit scrolling snaps the view to multiples of 10
 * pixels and block scrolling keeps one unit of the old view in sight. Its preferred size always
 * equals the canvas layer's current size.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLayeredPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public final class EditorPane extends JLayeredPane implements Scrollable {
    ZoomScrollPane owner;
    private ShapeLayeredPane editor;
    private ImageContainerPanel canvasLayer;
    /**
     * Layer indices for the layered pane: the canvas layer goes at 0, beneath the middle and top
     * layers.
     */
    private static Integer bottomLayer = 0;
    public static final Integer middleLayer = 1;
    public static final Integer topLayer = 2;

    private int unitIncrement = 10;

    public EditorPane(ZoomScrollPane scrollPane, MessagePanel messager, ScaledImage canvas) {
        super();
        owner = scrollPane;

        editor = new ShapeLayeredPane(this, messager, canvas);
        canvasLayer = new ImageContainerPanel(this, editor);
        add(canvasLayer, bottomLayer);
    }

    public final ShapeLayeredPane getEditor() {
        return editor;
    }

    public final void refresh() {
        canvasLayer.fitToContent();
    }

    /**
     * The size comes from the canvas layer, which refresh asks to fit its content.
     */
    public final Dimension getPreferredSize() {
        return canvasLayer.getSize();
    }

    public final Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public final int getScrollableUnitIncrement(Rectangle visibleRect,
                                                int orientation,
                                                int direction) {
        int value = (orientation == SwingConstants.HORIZONTAL
                        ? visibleRect.x : visibleRect.y);
        if (direction < 0) {
            // Scrolling back goes to the previous multiple of the unit: at x = 37 this returns 7,
            // landing on 30. At x = 30 the remainder is 0, so a full unit of 10 is returned.
            int newValue = value - ((value / unitIncrement) * unitIncrement);
            if(newValue == 0)
                newValue = unitIncrement;
            return newValue;
        } else
            return ((value / unitIncrement) + 1) * unitIncrement - value;
    }

    public final int getScrollableBlockIncrement(Rectangle visibleRect,int orientation,int direction) {
        // A block is the visible extent minus one unit, so 10 pixels of the previous view stay on
        // screen.
        if (orientation == SwingConstants.HORIZONTAL)
            return visibleRect.width - unitIncrement;
        else
            return visibleRect.height - unitIncrement;
    }

    /**
     * With both tracking methods false, the viewport never stretches the pane to its own size;
     * scrollbars appear whenever the preferred size exceeds the view.
     */
    public final boolean getScrollableTracksViewportWidth() {
        return false;
    }

    public final boolean getScrollableTracksViewportHeight() {
        return false;
    }
}
