package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/**
 * A JPanel that holds the LabelsPanel and LegendPanel
 */
public final class SidePanel extends JPanel {
	private PanTool tool;	// Pointer selection tool
	private LabelsPanel toolbar;	// LabelsPanel object
	private LegendPanel legend;		// LegendPanel object


	/**
	 * Constructor
	 *
	 * @param	scrollPane	The Canvas's ZoomScrollPane
	 * @param	mgr			The ViewportPanel passed to the toolbar
	 * @param	toolsGroup	The button group the selection tool joins
	 */
	public SidePanel(ZoomScrollPane scrollPane, ViewportPanel mgr,
					 ButtonGroup toolsGroup) {
		// Create a selection tool
		this.tool = new PanTool(scrollPane);
		// Joining the group makes the selection tool mutually exclusive with the other tools in
		// it.
		toolsGroup.add(tool);

		this.legend = new LegendPanel(scrollPane);
		// The legend is built first because the toolbar takes it as an argument.
		this.toolbar = new LabelsPanel(scrollPane, mgr, legend);

		// Add the selection tool and LabelsPanel to the JPanel, anchoring them
		// to the top of the sidebar
		this.setLayout(new GridBagLayout());
		GridBagConstraints panelAnchor = new GridBagConstraints();
		panelAnchor.gridx = 0;
		// RELATIVE stacks each added component below the previous one in column 0.
		panelAnchor.gridy = GridBagConstraints.RELATIVE;
		panelAnchor.anchor = GridBagConstraints.PAGE_START;
		panelAnchor.insets = new Insets(10, 0, 0, 0);
		// Extra vertical space is shared by weight, so the legend (1.0) gets twice the share of
		// the tool and the toolbar (0.5 each).
		panelAnchor.weighty = 0.5;
		this.add(tool, panelAnchor);
		this.add(this.toolbar, panelAnchor);

		// Add the Legend to bottom of the sidebar
		panelAnchor.weighty = 1.0;
		this.add(this.legend, panelAnchor);
	}
}
