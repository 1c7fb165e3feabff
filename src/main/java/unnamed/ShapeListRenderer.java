/*
 * Renders every list entry with this one label, showing the name of the AnnotationShape's group,
 * so each cell overwrites the previous text and colours.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

@SuppressWarnings("serial")
public final class ShapeListRenderer extends JLabel implements ListCellRenderer {

	public ShapeListRenderer(LegendPanel panel) {
		setFont(new Font("SansSerif", Font.PLAIN, 10));
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
		// A disabled list shows blank entries.
		if (list.isEnabled()) {
			setText(((AnnotationShape)value).getGroup().getName());
		} else {
			setText("");
		}
		if (isSelected) {
			setOpaque(true);
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			// Unselected cells turn transparent so the list's own background shows through,
			// leaving the earlier selection background unpainted.
			setOpaque(false);
			setForeground(list.getForeground());
		}
		return this;
	}

}
