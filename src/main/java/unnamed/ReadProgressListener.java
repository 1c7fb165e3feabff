/*
 * Forwards image read progress to an image loader. Each imageProgress call casts the percentage to
 * an int and passes it to the loader's setProgress, and imageComplete reports 100 through
 * completeProgress. The other callbacks have empty bodies, so sequence, thumbnail and abort events
 * change nothing.
 */
package unnamed;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

/**
 * Forwards image read progress to the owning worker.
 *
 */
final class ReadProgressListener implements IIOReadProgressListener {
    /**
     * Listener notifies this worker of progress of reading image.
     */
    private ImageLoader owner;

    /**
     * Sole constructor.
     *
     * @param owner holder of the reader being monitored
     */
    ReadProgressListener(final ImageLoader owner) {
        this.owner = owner;
    }

    public final void sequenceStarted(final ImageReader nil1, final int nil2) {}
    public final void sequenceComplete(final ImageReader nil) {}

    public final void imageStarted(final ImageReader nil1, final int nil2) {}

    public final void imageProgress(final ImageReader nil,
                                    final float percentageDone) {
        // The cast truncates toward zero, so 42.9 percent is reported as 42.
        this.owner.setProgress((int) percentageDone);
    }

    public final void imageComplete(final ImageReader nil) {
        ImageLoader.completeProgress(this.owner, 100);
    }

    public final void thumbnailStarted(final ImageReader nil1,
                                       final int nil2,
                                       final int nil3) {}

    public final void thumbnailProgress(final ImageReader nil,
                                        final float nil2) {}
    public final void thumbnailComplete(final ImageReader nil) {}

    /**
     * An aborted read sends nothing to the owner, so no completion value of 100 is reported.
     */
    public final void readAborted(final ImageReader nil) {}
}
