/*
 * Stacks a zoomable image, the annotation shapes and a grid overlay in three layers, and keeps a
 * cached list of the shape layer's components that most operations iterate over. Adding or
 * deleting a shape rebuilds that list and fires a "pois" property change. Selecting a shape moves
 * it to the front of its layer while remembering its old position, which setSelectedShape(null)
 * restores; moveForward and moveBackward edit that remembered position while a selection exists.
 * Width, height and sizes all come from the image view.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public final class ShapeLayeredPane extends JLayeredPane {

	/**
	 * Higher layer numbers paint on top, so the grid covers shapes and shapes cover the image.
	 */
	private static Integer IMAGE_LAYER = 0; // Lowest layer of stack
	private static Integer SHAPE_LAYER = 1; // The layer where shapes are added
	private static Integer GRID_LAYER = 2; // The topmost layer where the grid panel is drawn

	private EditorPane editor; // The editor that receives the shape labels
	private MessagePanel controls; // The place where we draw the selected shape properties
	private ScaledImage imageView; // The image that can be zoomed
	/**
	 * Rebuilt by refreshShapeList as a new list each time, so a list returned earlier by getShapes
	 * does not follow later additions or removals.
	 */
	private ArrayList shapes = new ArrayList(); // This is a collection of all the shapes drawn
	private AnnotationShape selectedShape = null; // The currently selected shape
	/**
	 * The selected shape's position in its layer before it was moved to the front; -1 means
	 * nothing is stored.
	 */
	int selectedIndex = -1; // Used for changing the position of shape

	private PoiDialog poiDialog; // Dialog opened for a target shape

	// The buttons used on each shape
	private EditButton editButton;
	private MoveForwardButton forwardButton;
	private MoveBackButton backButton;
	private DeleteButton deleteButton;

	private GridPanel grid;

	public ShapeLayeredPane(EditorPane editor, MessagePanel controls, ScaledImage imageView) {
			this.editor = editor;
			this.controls = controls;
			this.imageView = imageView;
			this.grid = new GridPanel(imageView); // Initialize the grid here
			add(grid, GRID_LAYER); // Add the grid layer here
			add(imageView, IMAGE_LAYER); // Add the image view to the bottom
    	poiDialog = new PoiDialog();
    	editButton = new EditButton(this);
    	forwardButton = new MoveForwardButton(this);
    	backButton = new MoveBackButton(this);
    	deleteButton = new DeleteButton(this);
	}

	public final EditorPane getEditor() {
		return editor;
	}

	public final ScaledImage getImageView() {
		return imageView;
	}

	public final double getZoom() {
		return imageView.getScale();
	}

	public final void setZoom(double value) {
		imageView.setScale(value);
		
		// Runs after setScale so every rebuild happens under the new zoom.
		for (AnnotationShape shape : (ArrayList<AnnotationShape>)shapes) {
			shape.rebuild();
		}
	}

	public final ArrayList getShapes() {
		return shapes;
	}

	/**
	 * Only shapes shown in the key are returned.
	 */
	public final ArrayList getVisibleShapes() {
		ArrayList visible = new ArrayList();
		for (AnnotationShape shape : (ArrayList<AnnotationShape>)shapes) {
			if (shape.isKey()) {
				visible.add(shape);
			}
		}
		return visible;
	}

	private void refreshShapeList() {
    	shapes = new ArrayList();
    	// Components come back in position order, so index 0 is the front-most shape and
    	// getLastIndex the back-most.
    	for (Component comp : getComponentsInLayer(SHAPE_LAYER)) {
    		if (comp instanceof AnnotationShape) {
    			shapes.add((AnnotationShape)comp);			
    		}
    	}
    }

	public final void addShape(AnnotationShape shape, String label, String message) {
		if (shape != null) {
			// Position 0 puts the new shape in front of every existing shape in its layer.
			add(shape, SHAPE_LAYER, 0);
			refreshShapeList();
			if (editor != null) {
				AnnotationPanel annotation = new AnnotationPanel(editor, shape, label, message);
				shape.setGroup(annotation);
				shape.setShapeListener(new ShapePopupMenu(shape));
				editor.add(annotation, EditorPane.topLayer);
			}
			// Old and new values differ, so listeners are notified on every call.
			this.firePropertyChange("pois", false, true);
		}
	}

	public final void deleteShape(AnnotationShape shape) {
		int reply = JOptionPane.showOptionDialog(shape, "Delete this shape?", "Delete Shape", JOptionPane.YES_NO_OPTION,
		    JOptionPane.WARNING_MESSAGE, null, new String[] { "Delete", "Cancel" }, "Cancel");
		// Index 0 is the "Delete" option; Cancel, closing the dialog (-1) or any other reply keeps
		// the shape.
		if (reply == 0) {
			// Clearing the selection first restores the stored order and resets selectedIndex and
			// the message panel before the shape leaves the pane.
			setSelectedShape(null);
			remove(shape);
			refreshShapeList();
			editor.remove(shape.getGroup());
			shape.firePropertyChange("remove", false, true);
			this.firePropertyChange("pois", false, true);
			repaint();
		}
	}

	public final void clearEditing() {
		for (AnnotationShape shape : (ArrayList<AnnotationShape>)shapes) {
			shape.select();
			shape.setSelectedState(false);
		}
	}

	public final void showEditing() {
		for (AnnotationShape shape : (ArrayList<AnnotationShape>)shapes) {
			shape.deselect();
		}
	}

	public final void startEditing() {
		for (AnnotationShape shape : (ArrayList<AnnotationShape>)shapes) {
			shape.setSelectedState(true);
			shape.deselect();
		}
	}

	public final void stopEditing() {
		for (AnnotationShape shape : (ArrayList<AnnotationShape>)shapes) {
			shape.setSelectedState(false);
		}
	}

	public final void setSelectedShape(AnnotationShape shape) {
		if (shape == null) {
			// A stored index exists only after selectShape; setPosition undoes its moveToFront and
			// refreshShapeList re-reads the restored order.
			if ((selectedShape != null) && (selectedIndex >= 0)) {
				setPosition(selectedShape, selectedIndex);
				refreshShapeList();
				this.firePropertyChange("pois", false, true); // Notify listeners that the shape order changed
			}
			selectedShape = null;
			selectedIndex = -1;
			controls.clearMessage();
			controls.clearButtons();
		} else {
			selectShape(shape, true);
		}
	}

	public final void selectShape(AnnotationShape shape, boolean isSaved) {
		// Save the last selected shape here
		selectedShape = shape;
		// Recorded before moveToFront changes it: a shape at position 2 goes to 0 while
		// selectedIndex keeps 2.
		selectedIndex = getPosition(shape);
		moveToFront(shape);
		// With isSaved false the shape is still brought forward and remembered, but the message
		// panel and buttons are left as they were.
		if (isSaved) {
			// Show the icon of the selected shape
			controls.setIcon(shape.getIcon());

			// Give each of the buttons the shape this will be working with
			editButton.setShape(shape);
			forwardButton.setShape(shape);
			backButton.setLayer(shape);
			deleteButton.setSelected(shape);
			// Show the shape's name and its buttons
			controls.setMessage(shape.getGroup().getName());
			JButton[] buttons = new JButton[] { editButton, forwardButton, backButton, deleteButton };
			controls.setButtons(buttons);
		}
	}

	public final boolean hasSelection() {
		return (selectedShape != null);
	}

	public final void resetShapes() {
		for (AnnotationShape shape : (ArrayList<AnnotationShape>)shapes) {
			shape.setSelected(false);
		}
		setSelectedShape(null);
	}

	public final void moveForward(AnnotationShape shape) {
		int index;
		if (hasSelection()) {
			// While a shape is selected only the stored index changes and the shape argument is
			// not used; the new order takes effect when setSelectedShape(null) restores it.
			if (selectedIndex > 0) {
				--selectedIndex;
			}
		} else {
			index = getPosition(shape);
			if (index > 0) {
				// Without a selection the shape moves one step at once; at position 0 it stays
				// put, yet "pois" still fires.
				setPosition(shape, index - 1);
			}	// Notify listeners that the shape order changed
			this.firePropertyChange("pois", false, true);
		}
	}

	public final void moveBackward(AnnotationShape shape) {
		int index;
		if (hasSelection()) {
			// Stops at getLastIndex, the back-most position.
			if ((selectedIndex >= 0) && (selectedIndex < getLastIndex())) {
				++selectedIndex;
			}
		} else {
			index = getPosition(shape);
			if (index < getLastIndex()) {
				setPosition(shape, index + 1);
			} // Notify listeners that the shape order changed
			this.firePropertyChange("pois", false, true);
		}
	}

	/**
	 * Returns -1 when there are no shapes.
	 */
	public final int getLastIndex() {
		return shapes.size() - 1;
	}

	public final void showShapes() {
		for (AnnotationShape shape : (ArrayList<AnnotationShape>)shapes) {
			shape.setVisible(true);
		}
	}

	public final void hideShapes() {
		for (AnnotationShape shape : (ArrayList<AnnotationShape>)shapes) {
			shape.setVisible(false);
		}
	}

	public final void hideShapeLabels() {
    for (AnnotationShape shape : (ArrayList<AnnotationShape>)shapes) {
    	AnnotationPanel label = shape.getGroup();
    	label.setVisible(false);
    }
	}

	public final void addMouseListeners(MouseInputAdapter adapter) {
		for (AnnotationShape shape : (ArrayList<AnnotationShape>)shapes) {
			shape.addMouseHandler(adapter);
		}
	};

	public final void removeMouseListeners(MouseInputAdapter adapter) {
		for (AnnotationShape shape : (ArrayList<AnnotationShape>)shapes) {
			shape.removeMouseListener(adapter);
			shape.removeMouseMotionListener(adapter);
		}
	};

	public final GridPanel getGrid() {
		return grid;
	}

	@Override
	public final int getWidth() {
		return imageView.getWidth();
	}

	@Override
	public final int getHeight() {
		return imageView.getHeight();
	}

	@Override
	public final Dimension getSize() {
		return imageView.getSize();
	}

	@Override
	public final Dimension getPreferredSize() {
		return imageView.getPreferredSize();
	}

	public final void openDialog(AnnotationShape target) {
		poiDialog.setTarget(target);
		poiDialog.show();
	}

	public final AnnotationShape findShapeUnder(AnnotationShape shape, MouseEvent event) {
		Set<AnnotationShape> candidates = new HashSet<AnnotationShape>();
		for (AnnotationShape visible : (ArrayList<AnnotationShape>)shapes) {
			// Considers only shapes behind the given one, that is with a higher position,
			// converting the mouse point into each one's coordinates.
			if ((visible != shape) && (getPosition(visible) > getPosition(shape))) {
				Point pt = SwingUtilities.convertMouseEvent(event.getComponent(), event, visible).getPoint();
				// Checks only the component's rectangular bounds, unlike the static hitTest below,
				// which asks the shape itself.
				if ((pt.x >= 0) && (pt.y >= 0) && (pt.x < visible.getWidth()) && (pt.y < visible.getHeight())) {
					candidates.add(visible);
				}
			}
		}
		AnnotationShape under = null;
		// The candidate with the lowest position, the nearest one behind the given shape, wins: if
		// shapes at positions 3 and 5 both contain the point, 3 is returned; with no candidates
		// the result is null.
		int order = Integer.MAX_VALUE;
		for (AnnotationShape candidate : candidates) {
			int temp = getPosition(candidate);
			if (temp < order) {
				order = temp;
				under = candidate;
			}
		}
		return under;
	}

	public static boolean hitTest(MouseEvent event, AnnotationShape shape) {
		// Converts the event into the shape's own coordinates before asking the shape's hitTest.
		Point pt = SwingUtilities.convertMouseEvent(event.getComponent(), event, shape).getPoint();
		return shape.hitTest(pt);
	}

}
