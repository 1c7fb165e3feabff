/*
 * Moves the colour picker's selection point one step per arrow key press, left or right along x
 * and up or down along y.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ArrowKeyAdapter extends KeyAdapter {
    private ColourPicker editor;

    ArrowKeyAdapter(ColourPicker t_editor, AnnotationLoader t_canvas) {
        super();
        editor = t_editor;
    }

    public final void keyPressed(KeyEvent ev) {
        int x = 0;
        int y = 0;

        if (ev.getKeyCode() == KeyEvent.VK_LEFT) {
            x = -1;
        } else if (ev.getKeyCode() == KeyEvent.VK_RIGHT) {
            x = 1;
        } else if (ev.getKeyCode() == KeyEvent.VK_UP) {
            y = -1;
        } else if (ev.getKeyCode() == KeyEvent.VK_DOWN) {
            y = 1;
        }

        // Any other key leaves both offsets at zero, so no selection call is made.
        if ((!(x == 0 && y == 0))) {
            editor.selectAt(editor.selectionPoint.x + x, editor.selectionPoint.y + y);
        }
    }
}
