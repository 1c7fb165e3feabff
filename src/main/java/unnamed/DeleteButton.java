/*
 * Small unfocusable "Delete" button that keeps the shape last passed to setSelected. Clicks go to
 * a DeleteListener built with this button and its owning layered pane.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * The DeleteButton deletes the selected shape.
 */
final class DeleteButton extends JButton {

	/**
	 * Starts null and is replaced by each setSelected call.
	 */
	AnnotationShape selected;
	
	final ShapeLayeredPane owner;
	
	
	DeleteButton(ShapeLayeredPane owner) {
		this.owner = owner;
		
		setFocusable(false);
		setFont(new Font("SansSerif", Font.PLAIN, 10));
		setText("Delete");
		
		ActionListener deleteListener = new DeleteListener(this, owner);
		addActionListener(deleteListener);
	}
	
	
	public final void setSelected(AnnotationShape selected) {
		this.selected = selected;
	}
	
}
