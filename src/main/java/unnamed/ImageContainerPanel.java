package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Places image in central focus of viewer.
 *
 */
public final class ImageContainerPanel extends JPanel {
    /**
     * Displays the image.
     */
    private ContentPanel imagePanel;

    /**
     * Parent editor containing this panel.
     */
    private EditorPane owner;

    /**
     * Sole constructor.
     *
     * @param owner containing editor
     * @param canvas layered pane providing drawing space for overlays
     */
    public ImageContainerPanel(final EditorPane owner,
                               final ShapeLayeredPane canvas) {
        super();

        // Set before fitToContent, which reaches the scroll pane through owner.owner.
        this.owner = owner;

        // pass main panel with image only into container
        this.imagePanel = new ContentPanel(owner, canvas);

        // set panel background
        this.setBackground(Color.lightGray);

        // let viewer decide on size and position
        this.setLayout(new GridBagLayout());
        // Added without constraints. A lone grid-bag child with no weights stays centred, so a
        // small image sits in the middle.
        this.add(this.imagePanel);

        this.fitToContent();
    }

    /**
     * Resize this panel to the image size, at least filling the viewport.
     */
    final void fitToContent() {
        final Dimension componentSize = this.imagePanel.getPreferredSize();

        int componentWidth = componentSize.width;
        int componentHeight = componentSize.height;

        // size of scroll pane's window

        final Dimension viewportSize = this.owner.owner.getViewportSize();

        final int portWidth = viewportSize.width;
        final int portHeight = viewportSize.height;

        // dimensions of showing scroll bars

        final int scrollHeight = this.owner.owner.getHorizontalScrollBar()
                .getHeight();
        // These are the bars' current laid-out sizes; a bar not yet laid out reports 0.
        final int scrollWidth = this.owner.owner.getVerticalScrollBar()
                .getWidth();

        // set to 1 for true, 0 for false

        int scrollX = 1;
        int scrollY = 1;

        // check whether scroll bars would be needed to display whole image

        if (componentWidth > portWidth) {
            scrollX = 1;
        }  else {
            scrollX = 0;
        }

        if (componentHeight > portHeight) {
            scrollY = 1;
        }  else {
            scrollY = 0;
        }

        // resize parent container to fit viewport window

        if ((scrollY == 1) && (componentWidth < portWidth - scrollWidth)) {
            componentWidth = portWidth - scrollWidth;
        } else if ((scrollY == 0) && (componentWidth < portWidth)) {
            componentWidth = portWidth;
        }

        if ((scrollX == 1) && (componentHeight < portHeight - scrollHeight)) {
            componentHeight = portHeight - scrollHeight;
        } else if ((scrollX == 0) && (componentHeight < portHeight)) {
            componentHeight = portHeight;
        }

        final Dimension newSize = new Dimension(componentWidth, componentHeight);

        // setSize sets the bounds directly and leaves the preferred size unchanged.
        this.setSize(newSize);
    }
}
