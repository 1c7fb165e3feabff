/*
 * Opens the chosen annotation shape in the legend panel's editor, then clears the list selection
 * so picking the same entry again fires anew.
 */
package unnamed;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class SelectionListener implements ListSelectionListener {

	private LegendPanel holder;
	
	
	public SelectionListener(LegendPanel holder) {
		this.holder = holder;
	}

	
	public final void valueChanged(ListSelectionEvent evt) {
		// Skips the interim events sent while the selection is still being adjusted.
		if (evt.getValueIsAdjusting()) {
			return;
		}
		
		JList list = (JList)evt.getSource();
		int selectedIndex = list.getSelectedIndex();
		if (selectedIndex < 0) {
			return;
		}
		
		PoiListModel model = (PoiListModel)list.getModel();
		AnnotationShape spot = (AnnotationShape)model.getElementAt(selectedIndex);
		holder.editor.setShape(spot);
		
		// Clearing fires another event with index -1, which the check above ignores.
		list.clearSelection();
	}
}
