/*
 * Transparent, blue-bordered panel for panning the canvas. It shows a hand cursor and hands its
 * mouse input to DragPressListener and MoveDragListener, which receive this panel and the canvas.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

final class PanCursorPanel extends JPanel {

    final Canvas owner;

    Point lastPoint = null;

    /**
     * A null lastPoint and start values of -1 are the state before any mouse input.
     */
    int startX = -1;

    int startY = -1;

    Cursor handCursor;

    Cursor moveCursor;

    public PanCursorPanel(Canvas owner) {
        this.owner = owner;
        setBorder(BorderFactory.createLineBorder(Color.blue, 2));
        setOpaque(false);
        ClassLoader loader = getClass().getClassLoader();
        Toolkit tk = Toolkit.getDefaultToolkit();
        String prefix = "images/cursors";
        // The 32x32 cursor images are used where the platform's best size for a 16x16 request is
        // 32 pixels wide.
        if (tk.getBestCursorSize(16, 16).width == 32)
            prefix = "images/cursors/32x32";
        ImageIcon handIcon
        = new ImageIcon(loader.getResource(prefix + "/hand.png"));
        ImageIcon grabIcon
        = new ImageIcon(loader.getResource(prefix + "/grab.png"));
        handCursor = tk.createCustomCursor(handIcon.getImage(),
            new Point(7, 7), "Pan");
        // moveCursor is only built here; the panel starts with handCursor installed.
        moveCursor = tk.createCustomCursor(grabIcon.getImage(),
            new Point(8, 10), "Move");
        setCursor(handCursor);
        addMouseListener(new DragPressListener(this, owner));
        addMouseMotionListener(new MoveDragListener(this, owner));
    }

}
