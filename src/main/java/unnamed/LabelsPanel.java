/*
 * Panel with a single "Show Labels" check box. The box shows or hides every shape in both the
 * document pane and the overlay layer, and enables or disables the legend list to match.
 */
package unnamed;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class LabelsPanel
extends JPanel
implements ItemListener {

    private ZoomScrollPane frame;

    private ViewportPanel owner;

    private ShapeLayeredPane document;

    private ShapeLayerPane layer;

    private LegendPanel toolbar;

    private JCheckBox labelsCheckBox;

    public LabelsPanel(ZoomScrollPane frame, ViewportPanel owner,
    LegendPanel toolbar) {
        this.frame = frame;
        this.owner = owner;
        this.toolbar = toolbar;
        document = this.frame.getCanvas();
        layer = this.owner.getOverlay();
        Font labelFont = new Font("SansSerif", Font.PLAIN, 10);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        labelsCheckBox = new JCheckBox("Show Labels");
        labelsCheckBox.setFocusPainted(false);
        labelsCheckBox.setFont(labelFont);
        labelsCheckBox.addItemListener(this);
        // Checked after the listener is attached, so construction fires SELECTED and shows the
        // shapes and the list straight away.
        labelsCheckBox.setSelected(true);
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0; c.anchor = GridBagConstraints.LINE_START;
        c.gridy = 0; add(labelsCheckBox, c);
    }

    public final void itemStateChanged(ItemEvent ie) {
        if (ie.getStateChange() == ItemEvent.SELECTED) {
            document.showShapes();
            document.repaint();
            layer.showShapes();
            layer.repaint();
            toolbar.enableList();
        } else {
            document.hideShapes();
            document.repaint();
            layer.hideShapes();
            layer.repaint();
            toolbar.disableList();
        }
    }

    /**
     * Reports visible only while the document holds at least one shape, whatever setVisible was
     * given.
     */
    public final boolean isVisible() {
        ArrayList shapes = document.getShapes();
        if (!shapes.isEmpty()) return true;
        else return false;
    }

}
