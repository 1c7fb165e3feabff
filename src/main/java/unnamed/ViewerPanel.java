package unnamed;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Container for all parts of the Viewer interface.
 *
 */
public final class ViewerPanel extends JPanel {
    /**
     * Central image viewport panel.
     */
    private ViewportPanel imagePanel;

    /**
     * Scale display bar below the viewport.
     */
    private ScaleBar infoPanel;

    /**
     * Panel controlling basic manipulation features.
     */
    private SidePanel viewTab;

    /**
     * Panel measuring dimensions of different displayed features.
     *
     * <p>Set to {@code null} if disabled.
     */
    private MeasurePanel measurePanel = null;

    /**
     * Panel with the annotation tools.
     *
     * <p>Set to {@code null} if disabled.
     */
    private ToolPanel annotatePanel = null;

    /**
     * Assemble children panels of main viewer pane.
     *
     * @param owner parent scroll pane
     * @param messagePanel passed to the measure panel
     * @param step unused
     * @param factor passed to the measure panel
     * @param suffix unit of measurement label
     * @param measure true if measuring tool enabled
     * @param annotate true if annotating mode enabled
     * @param postUrl target of the save button
     * @param imageId image id passed to the save button
     * @param userId user id passed to the save button
     */
    public ViewerPanel(final ZoomScrollPane owner,
                       final MessagePanel messagePanel,
                       final int step,
                       final double factor,
                       final String suffix,
                       final boolean measure,
                       final boolean annotate,
                       final URL postUrl,
                       final String imageId,
                       final String userId) {
        // initialise all subpanel building blocks

        this.imagePanel   = new ViewportPanel(owner, 120, 120);
        this.infoPanel    = new ScaleBar(owner, 120);
        // tabbed pane requires all button options to be in one group
        final ButtonGroup group = new ButtonGroup();
        this.viewTab      = new SidePanel(
                owner, this.imagePanel, group
        );

        // Disabled panels stay null and are used below only under the same flags.
        if (measure) {
            this.measurePanel = new MeasurePanel(
                    owner, group, messagePanel, factor, suffix
            );
        }

        if (annotate) {
            // postUrl, imageId and userId are passed on unchecked; the tool panel drops its save
            // button if any of them is null.
            this.annotatePanel = new ToolPanel(
                    owner, group, this.imagePanel, postUrl, imageId, userId
            );
        }

        // label shown at the bottom
        final VersionLabel versionPanel = new VersionLabel();

        // layout panels using grid-bag layout

        this.setLayout(new GridBagLayout());

        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx       = 0;
        // RELATIVE places each add below the previous one in column 0, so the order of the adds is
        // the top-to-bottom order.
        gbc.gridy       = GridBagConstraints.RELATIVE;
        gbc.anchor      = GridBagConstraints.PAGE_START;

        // layout viewport panel

        this.add(this.imagePanel, gbc);

        // layout info panels

        gbc.insets = new Insets(10, 0, 0, 0);
        // gbc is reused, so each insets value holds for every later add until it is reassigned.
        this.add(this.infoPanel, gbc);

        // place combined modules into tab pane

        gbc.insets = new Insets(20, 0, 0, 0);

        // With neither mode on, the view panel is added directly and no tab pane is built.
        if (!measure && !annotate) {
            this.add(this.viewTab, gbc);
        } else {
            final JTabbedPane tabs = new JTabbedPane();

            // use smaller font for tabs
            tabs.setFont(new Font("SansSerif", Font.PLAIN, 10));

            // Tabs appear in the order View, Measure, Annotate, and disabled ones are skipped.
            tabs.addTab("View", this.viewTab);
            if (measure) {
                tabs.addTab("Measure", this.measurePanel);
            }
            if (annotate) {
                tabs.addTab("Annotate", this.annotatePanel);
            }

            this.add(tabs, gbc);
        }

        gbc.insets = new Insets(10, 0, 0, 0);
        this.add(versionPanel, gbc);
    }

    /**
     * Fetch the scale bar associated with this viewer.
     *
     * @return current display info panel
     */
    public final ScaleBar getInfoPanel() {
        return this.infoPanel;
    }
}
