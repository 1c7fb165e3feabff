/*
 * Lays out a ColorPickerButton beside a ColorSwatchPanel for a PoiDialog. Both children and the
 * AnnotationLoader receive this panel, through which they can reach the dialog field. refresh
 * repaints the button and resyncs the swatches.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

final class ColorPickerPanel
extends JPanel {

    final PoiDialog dialog;

    ColorPickerButton pickerButton;

    private ColorSwatchPanel swatchPanel;

    AnnotationLoader colorChooser;

    ColorPickerPanel(PoiDialog owner) {
        dialog = owner;
        pickerButton = new ColorPickerButton(this);
        swatchPanel = new ColorSwatchPanel(this);
        colorChooser = new AnnotationLoader(this);
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.weightx = 0;
        gbc.insets = new Insets(0, 0, 0, 5);
        add(pickerButton, gbc);
        gbc.gridx = 1;
        // Weight 0 on the button and 1 on the swatches gives all spare width to the swatches; the
        // 5-pixel right inset keeps the two apart.
        gbc.weightx = 1;
        add(swatchPanel, gbc);
    }

    public final void refresh() {
        pickerButton.repaint();
        swatchPanel.refresh();
    }

}
