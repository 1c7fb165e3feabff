/*
 * Grid of eight preset-color toggle swatches in one ButtonGroup; refresh marks the swatch whose
 * color matches the dialog target's stroke color.
 */
package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

final class ColorSwatchPanel
extends JPanel {

    final ColorPickerPanel owner;

    private ButtonGroup group;

    // invisible group member, selected to clear the visible selection
    private JToggleButton hiddenButton;

    ColorSwatchPanel(ColorPickerPanel owner) {
        this.owner = owner;
        Color[] colors = new Color[] {Color.black, Color.red, Color.green,
            Color.blue, Color.cyan, Color.magenta, Color.yellow, Color.white};
        group = new ButtonGroup();
        hiddenButton = new JToggleButton();
        hiddenButton.setVisible(false);
        group.add(hiddenButton);
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        for (int j = 0; j < colors.length; j++) {
            Color color = colors[j];
            ColorSwatchButton btn = new ColorSwatchButton(this, color);
            group.add(btn);
            // Four swatches per row: j = 5 lands in column 1, row 1.
            gbc.gridx = j % 4;
            gbc.gridy = j / 4;
            // The shared constraints get weight and LINE_START only for the last swatch. That cell
            // takes the spare width and holds its swatch at the leading edge, while earlier
            // swatches, already added, are unaffected.
            if (j == colors.length - 1) {
                gbc.weightx = 1;
                gbc.anchor = GridBagConstraints.LINE_START;
            }
            add(btn, gbc);
        }
    }

    public final void refresh() {
        // Selecting the hidden member first deselects every visible swatch, so none stays lit when
        // there is no target or no preset matches.
        hiddenButton.setSelected(true);
        AnnotationShape target = owner.dialog.target;
        if (target != null) {
            Enumeration btns = group.getElements();
            while (btns.hasMoreElements()) {
                Object o = btns.nextElement();
                if (o instanceof ColorSwatchButton) {
                    ColorSwatchButton btn = (ColorSwatchButton) o;
                    // Color.equals compares RGB and alpha, so only an exact preset match is
                    // selected.
                    if (btn.getColor().equals(target.getStrokeColor()))
                        btn.setSelected(true);
                }
            }
        }
    }

}
