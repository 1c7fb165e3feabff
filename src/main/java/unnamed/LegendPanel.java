/*
 * Panel that shows a label above a scrollable single-selection list of the document's visible
 * shapes. The list takes items from a PoiListModel, draws them with a ShapeListRenderer and
 * reports selections to a SelectionListener, each given this panel to reach the document. The
 * panel reports itself invisible while the document has no shapes.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public final class LegendPanel extends JPanel {

    /**
     * Package-visible so the model, renderer and listener can reach the document through this
     * panel; document is set before they are created.
     */
    ZoomScrollPane editor;
    ShapeLayeredPane document;

    private JList poiList;

    public LegendPanel(ZoomScrollPane scrollPane) {
        editor = scrollPane;
        document = editor.getCanvas();

        Font bold = new Font("SansSerif", Font.BOLD, 10);

        JLabel label = new JLabel("Key");
        label.setFont(bold);

        PoiListModel model = new PoiListModel(this);
        poiList = new JList(model);
        poiList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        poiList.setLayoutOrientation(JList.VERTICAL);
        poiList.setVisibleRowCount(-1);
        poiList.setOpaque(false);
        ShapeListRenderer renderer = new ShapeListRenderer(this);
        poiList.setCellRenderer(renderer);
        SelectionListener listener = new SelectionListener(this);
        poiList.addListSelectionListener(listener);

        JScrollPane pane = new JScrollPane(poiList);
        pane.setMinimumSize(new Dimension(100, 150));
        pane.setPreferredSize(new Dimension(100, 150));

        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        // RELATIVE stacks each added component below the previous one in column 0.
        c.gridy = GridBagConstraints.RELATIVE;
        c.anchor = GridBagConstraints.PAGE_START;
        add(label, c);
        // The inset is set after the label is added, so only the scroll pane gets the 10-pixel gap
        // above it.
        c.insets = new Insets(10, 0, 0, 0);
        add(pane, c);
    }

    public final void enableList() { poiList.setEnabled(true); }

    public final void disableList() {
        // Selection is cleared first so a disabled list holds none.
        poiList.clearSelection();
        poiList.setEnabled(false);
    }

    @Override
    public final boolean isVisible() {
        // The result ignores setVisible and depends only on whether the document holds any shapes.
        if(document.getShapes().isEmpty()) { return false; } else { return true; }
    }

}
