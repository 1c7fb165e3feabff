package unnamed;

/**
 * Runnable that refreshes the loading state of an {@link ImageViewer}.
 *
 */
final class ViewerUpdater implements Runnable {
    /**
     * The viewer to be updated.
     */
    private ImageViewer viewer;

    /**
     * Specify the owning image viewer.
     *
     * @param viewer the viewer to refresh
     */
    ViewerUpdater(final ImageViewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Pass through to {@link ImageViewer#createGUI()}.
     */
    public final void run() {
        // Holds no state beyond the viewer, so every run repeats the same refresh for it.
        this.viewer.createGUI();
    }
}
