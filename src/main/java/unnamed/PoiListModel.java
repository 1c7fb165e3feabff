/*
 * List model over the document's visible shapes, cached until the document reports a "pois"
 * change. Each change reloads the list and tells the JList whether one entry was removed, one
 * added or the contents changed.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.AbstractListModel;

// 문서의 "pois" 속성 변경을 감시하여 목록을 갱신하는 데이터 모델.
@SuppressWarnings({ "serial" })
public final class PoiListModel extends AbstractListModel
        implements PropertyChangeListener {

    // When dirty is true the cached items are current; false makes loadItems fetch them again from
    // the document.
    private boolean dirty = false;
    private ArrayList items;
    private LegendPanel panel;

    public PoiListModel(LegendPanel view) {
        super();
        panel = view;
        items = loadItems();
        view.document.addPropertyChangeListener("pois", this);
    }

    // getSize and getElementAt both go through loadItems, so they read the cache.
    public final int getSize() { return loadItems().size(); }

    public final Object getElementAt(int i) {
        return loadItems().get(i);
    }

    private ArrayList loadItems() {
        if (dirty) {
            return items;
        } else {
            items = panel.document.getVisibleShapes();
            dirty = true;
            return items;
        }
    }

    public final void propertyChange(PropertyChangeEvent evt) {
        ArrayList oldItems = items;
        int oldSize = oldItems.size();
        // Clearing the flag makes loadItems replace items, while oldItems keeps the previous list
        // for comparison.
        dirty = false;
        loadItems();
        int newSize = items.size();
        int i;
        // Example: old [a, b, c] and new [a, c] first differ at index 1, so index 1 is reported
        // removed; equal sizes report the whole new range as changed.
        if (oldSize > newSize) {
            i = firstDifference(oldItems, items);
            fireIntervalRemoved(this, i, i);
        } else if (oldSize < newSize) {
            i = firstDifference(oldItems, items);
            fireIntervalAdded(this, i, i);
        } else {
            fireContentsChanged(this, 0, newSize - 1);
        }
    }

    // Compares entries by reference and stops at the shorter list's end, so when one list extends
    // the other the shorter size is returned; e.g. [a, b] against [a, b, c] gives 2.
    private static int firstDifference(ArrayList first, ArrayList second) {
        int i = 0, j = first.size(), k = second.size();
        boolean iEqualsJ = true;
        while (i < j && i < k && iEqualsJ) {
            if (first.get(i) != second.get(i)) {
               iEqualsJ = false;
            } else { i++; }
        }
        return i;
    }

}
