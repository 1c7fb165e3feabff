package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class is responsible for refreshing the rendering colors of the
 * shape view in response to property change events.
 */
final class RefreshListener implements PropertyChangeListener {
    // ShapeView reference
    private ShapeView owner;


    /**
     * This constructor simply records the parent ShapeView.
     */
    RefreshListener(ShapeView view) {
        // Record the parent
        this.owner = view;
    }


    /**
     * This method refreshes the rendering properties when change events
     * are detected.
     */
    public final void propertyChange(PropertyChangeEvent event) {
        // Refresh rendering properties
        owner.outlineColor = owner.shape.getStrokeColor();
        // The colors are refreshed on every property change, whatever the property name is.
        owner.fillColor = owner.shape.getFillColor();

        // Repaint the ShapeView
        owner.repaint();
    }
}
