package unnamed;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/* The panel used to set the dimension of the grid */
@SuppressWarnings("serial")
public final class GridOptionsPanel extends JPanel implements ItemListener {

	private ZoomScrollPane panelHost;
	ShapeLayeredPane canvas; // We need this to access the grid
	private JCheckBox gridCheckBox; // Checkbox used to show the grid
	private DimensionPanel gridPanel; // The grid dimension panel

	double pixelsPerUnit = 1; // Decides the scale of the grid to the document
	double unitsPerPixel = 1; // Decides the scale of the grid to the document

	public GridOptionsPanel(ZoomScrollPane parent, double docSize) {

		// Initialize coordinate scales
		this.panelHost = parent;
		canvas = this.panelHost.getCanvas();
		// A docSize of 0 leaves both scales at 1 instead of dividing by zero. A 1000-pixel-wide
		// document of 250 units gives 4 pixels per unit and 0.25 units per pixel.
		if (docSize != 0) {
			int pxSize = this.panelHost.getDocumentBounds().width;
			pixelsPerUnit = pxSize / docSize;
			unitsPerPixel = docSize / pxSize;
		}

		// The general font for the panels that are used in the Options Panel
		Font font = new Font("SansSerif", Font.PLAIN, 10);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Initialize the checkbox for the Grid Panel here
		gridCheckBox = new JCheckBox("Show grid");
		gridCheckBox.setFocusPainted(false);
		gridCheckBox.setFont(font);
		gridCheckBox.addItemListener(this); // Listen for changes of the checkbox
		// Setting false on a new, unselected box fires no item event, so itemStateChanged does not
		// run here and grid visibility is not set.
		gridCheckBox.setSelected(false);

		// Initialize the panel that shows the size of the grid, hidden until the grid is shown
		gridPanel = new DimensionPanel(this);
		DimensionPanel.disableAll(gridPanel);

		// Use a grid bag layout here with one column and two rows
		setLayout(new GridBagLayout());

		GridBagConstraints mainConstraints = new GridBagConstraints();
		mainConstraints.gridx = 0; // Column 1
		mainConstraints.anchor = GridBagConstraints.LINE_START;

		mainConstraints.gridy = 0; // Column 1, Row 1
		add(gridCheckBox, mainConstraints);
		mainConstraints.gridy = 1; // Column 1, Row 2
		// Indents the dimension panel under the checkbox and leaves a gap below it.
		mainConstraints.insets = new Insets(5, 15, 0, 0);
		add(gridPanel, mainConstraints);
	}

	public final void itemStateChanged(ItemEvent event) {
		// The whole canvas is repainted because the grid is its own layer above the shapes.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			// Enable the grid panel and show the grid
			canvas.getGrid().setVisible(true);
			canvas.repaint();
			DimensionPanel.enableAll(gridPanel);
		} else {
			// Disable the grid panel and hide the grid
			canvas.getGrid().setVisible(false);
			canvas.repaint();
			DimensionPanel.disableAll(gridPanel);
		}
	}

}
