/*
 * Stacks the measure button, a units label and the grid options in a single column. The button
 * joins the shared group, so selecting it deselects any other tool in that group.
 */
package unnamed;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class MeasurePanel extends JPanel {
    
    /* attributes */
    private MeasureButton measureButton;
    private GridOptionsPanel gridOptions;
    
    /* constructor */
    public MeasurePanel(ZoomScrollPane view, final ButtonGroup group, MessagePanel units, double d, String unitName) {
        measureButton = new MeasureButton(view, units, d, unitName);
        group.add(measureButton);
        Font f = new Font("SansSerif", Font.PLAIN, 10);
        // With no unit name the label reads "pixels", although MeasureButton itself then uses
        // "px".
        String unitsString = (unitName != null) ? unitName : "pixels";
        JLabel unitsLabel = new JLabel("Units: "+unitsString);
        unitsLabel.setFont(f);
        gridOptions = new GridOptionsPanel(view, d);
        this.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // A RELATIVE gridy places each added component below the previous one in column 0.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.PAGE_START;
        gbc.insets = new Insets(10, 0, 0, 0);
        this.add(measureButton, gbc);
        gbc.insets = new Insets(20, 0, 0, 0);
        this.add(unitsLabel, gbc);
        // Only the last component gets vertical weight, so it takes all spare height, and the
        // PAGE_START anchor keeps the stack pinned to the top.
        gbc.weighty = 1.0;
        gbc.insets = new Insets(10, 0, 0, 0);
        this.add(gridOptions, gbc);
    }
    
}
