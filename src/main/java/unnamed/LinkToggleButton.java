/*
 * Toggle that links the grid's horizontal and vertical steps. Selected means linked and shows
 * linked.png; unselected shows unlinked.png.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

final class LinkToggleButton
extends JToggleButton
implements ItemListener {

    private DimensionPanel parent;

    LinkToggleButton(DimensionPanel parent) {
        this.parent = parent;
        setBorderPainted(false);
        setContentAreaFilled(false);
        ClassLoader loader = getClass().getClassLoader();
        ImageIcon imgUp
        = new ImageIcon(loader.getResource("images/buttons/linked.png"));
        ImageIcon imgDown
        = new ImageIcon(loader.getResource("images/buttons/unlinked.png"));
        setIcon(imgDown);
        setSelectedIcon(imgUp);
        Dimension buttonSize
        = new Dimension(imgUp.getIconWidth(), imgUp.getIconHeight());
        setPreferredSize(buttonSize);
        setMinimumSize(buttonSize);
        setMaximumSize(buttonSize);
        boolean keepAspect = this.parent.owner.canvas.getGrid().isKeepAspect();
        // Set from the grid before the listener is added, so construction fires no event and
        // leaves the steps untouched.
        setSelected(keepAspect);
        setFocusable(false);
        addItemListener(this);
    }

    public final void itemStateChanged(ItemEvent ie) {
        if (ie.getStateChange() == ItemEvent.SELECTED) {
            GridPanel grid = parent.owner.canvas.getGrid();
            grid.setKeepAspect(true);
            // Linking copies the X step to Y, so steps 20 and 35 become 20 and 20; the canvas and
            // the fields are then refreshed to show this.
            grid.setStepY(grid.getStepX());
            parent.owner.canvas.repaint();
            parent.refreshFields();
        } else {
            GridPanel grid = parent.owner.canvas.getGrid();
            // Unlinking only clears the flag; both steps keep their current values.
            grid.setKeepAspect(false);
        }
    }

}
