package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/**
 * Container for the annotation tool buttons.
 *
 */
public final class ToolPanel extends JPanel {
    /**
     * Top-left component of panel.
     */
    private SelectToolButton selectButton;

    /**
     * Top-right component of panel.
     */
    private SpotToolButton spotButton;

    /**
     * Bottom-left component of panel.
     */
    private AddVertexButton areaButton;

    /**
     * Bottom-right component of panel.
     */
    private ArrowToolButton arrowButton;

    /**
     * Pass in relevant links to the program.
     *
     * @param owner the viewer pane of program
     * @param group the toolbar group to place these buttons in
     * @param viewportPanel passed to the tool buttons
     * @param postUrl target of the save button
     * @param imageId image id passed to the save button
     * @param userId user id passed to the save button
     */
    public ToolPanel(final ZoomScrollPane owner,
                     final ButtonGroup group,
                     final ViewportPanel viewportPanel,
                     final URL postUrl,
                     final String imageId,
                     final String userId) {
        // connect buttons to program

        this.selectButton = new SelectToolButton(owner);
        this.spotButton   = new SpotToolButton(owner, viewportPanel);
        this.areaButton   = new AddVertexButton(owner, viewportPanel);
        this.arrowButton  = new ArrowToolButton(owner, viewportPanel);

        // add all to toggle group

        group.add(this.selectButton);
        group.add(this.spotButton);
        group.add(this.areaButton);
        group.add(this.arrowButton);

        // layout all the buttons

        this.setLayout(new GridBagLayout());

        final GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.PAGE_START;

        // first row

        gbc.weighty = 0.0;
        // Both rows reuse these settings: 10 pixels above and 5 to the right of each button.
        gbc.insets = new Insets(10, 0, 0, 5);

        gbc.gridy = 0;

        gbc.gridx = 0;
        this.add(this.selectButton, gbc);

        gbc.gridx = 1;
        this.add(this.spotButton, gbc);

        // second row

        gbc.gridy = 1;

        gbc.gridx = 0;
        this.add(this.areaButton, gbc);

        gbc.gridx = 1;
        this.add(this.arrowButton, gbc);

        // only display save option when all its parameters are given

        if ((postUrl != null) && (imageId != null) && (userId != null)) {
            // Row 2 spans three columns. Its weighty of 1 takes the spare height, so the tool
            // buttons stay at the top; without the save button, all weights are 0 and the grid is
            // centred vertically.
            gbc.gridy = 2;

            gbc.gridx = 0;
            gbc.gridwidth = 3;
            gbc.weighty = 1.0;
            gbc.insets = new Insets(20, 0, 0, 0);
            this.add(new SaveButton(owner, postUrl, imageId, userId), gbc);
        }
    }
}
