/*
 * Moves the colour picker's selection to the pointer on a press and on every drag event, so
 * dragging steadily moves the selected point.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

final class PointDragAdapter extends MouseInputAdapter {
    private ColourPicker editor;

    PointDragAdapter(ColourPicker t_editor, AnnotationLoader t_canvas) {
        super();
        editor = t_editor;
    }

    public final void mousePressed(MouseEvent ev) {
        Point point = ev.getPoint();
        // Pointer coordinates are passed as they are, in the picker component's own pixels.
        editor.selectAt(point.x, point.y);
    }

    public final void mouseDragged(MouseEvent ev) {
        Point point = ev.getPoint();
        editor.selectAt(point.x, point.y);
    }
}
