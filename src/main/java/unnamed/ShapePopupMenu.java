package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * This class is responsible for enabling the mouse pop-up menu for
 * AnnotationShape objects.
 */
public final class ShapePopupMenu extends JPopupMenu implements ActionListener,
    MouseListener {

    // The AnnotationShape that is the source for the menu
    private AnnotationShape shape;

    // Menu items
    private JMenuItem editItem;
    private JMenuItem forwardItem;
    private JMenuItem backItem;
    private JMenuItem deleteItem;


    /**
     * This constructor creates the pop-up menu for the annotation shape.
     */
    public ShapePopupMenu(AnnotationShape shape) {
        super();
        this.shape = shape;

        // Add an edit menu item
        editItem = new JMenuItem("Edit...");
        editItem.addActionListener(this);
        add(editItem);

        // Add a forward menu item
        forwardItem = new JMenuItem("Move Forward");
        forwardItem.addActionListener(this);
        add(forwardItem);

        // Add a back menu item
        backItem = new JMenuItem("Move Back");
        backItem.addActionListener(this);
        add(backItem);

        // Add a delete menu item
        deleteItem = new JMenuItem("Delete");
        deleteItem.addActionListener(this);
        add(deleteItem);
    }


    /**
     * This method is responsible for performing the action of the chosen
     * menu item on the associated AnnotationShape.
     */
    public final void actionPerformed(ActionEvent event) {
        JMenuItem menu = (JMenuItem) event.getSource();
        if (menu == editItem) {
            shape.submit();
        } else if (menu == forwardItem) {
            // The shape is made the selected shape before the move. resetShapes then updates the
            // shape positions.
            shape.getDocument().setSelectedShape(shape);
            shape.getDocument().moveForward(shape);
            shape.getDocument().resetShapes();
        } else if (menu == backItem) {
            shape.getDocument().setSelectedShape(shape);
            shape.getDocument().moveBackward(shape);
            shape.getDocument().resetShapes();
        } else if (menu == deleteItem) {
            shape.getDocument().deleteShape(shape);
        }
    }


    /**
     * This method toggles whether the ShapePopupMenu is listening to the
     * associated AnnotationShape.
     */
    public final void setListening(boolean listening) {
        if (listening) {
            shape.addMouseListener(this);
        } else {
            shape.removeMouseListener(this);
        }
    }


    /**
     * This empty mouse listener prototype is not used.
     */
    public final void mouseClicked(MouseEvent event) {}


    /**
     * This method shows the pop-up menu when the event is a popup
     * trigger.
     */
    public final void mousePressed(MouseEvent event) {
        // Show the component menu for the event shape
        if (event.isPopupTrigger()) {
            // A press or a release that is the platform popup trigger opens the menu. The point is
            // already in the shape's coordinates because the listener is on the shape.
            show(shape, event.getPoint().x, event.getPoint().y);
        }
    }


    /**
     * Some platforms signal the popup trigger on release, so it is checked here too.
     */
    public final void mouseReleased(MouseEvent event) {
        mousePressed(event);
    }


    /**
     * This empty mouse listener prototype is not used.
     */
    public final void mouseEntered(MouseEvent event) {}


    /**
     * This empty mouse listener prototype is not used.
     */
    public final void mouseExited(MouseEvent event) {}
}
