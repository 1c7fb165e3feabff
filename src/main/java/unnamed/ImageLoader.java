package unnamed;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.SwingUtilities;

/**
 * Thread that reads the image from its URL into the store. It reports "progress" (an Integer
 * percentage) while reading, then one outcome set to true: "loaded", "out of memory" or "failed".
 * Listeners hear every event on the event dispatch thread.
 */
final class ImageLoader extends Thread {
    private ScaledImage store;
    private URL url;
    private PropertyChangeSupport support = new PropertyChangeSupport(this);

    ImageLoader(ScaledImage store, URL url) {
        this.store = store;
        this.url = url;
    }

    final void addListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    final void setProgress(int percent) {
        fire("progress", Integer.valueOf(percent));
    }

    static void completeProgress(ImageLoader loader, int percent) {
        loader.setProgress(percent);
    }

    public final void run() {
        try {
            InputStream in = url.openStream();
            try {
                ImageInputStream stream = ImageIO.createImageInputStream(in);
                Iterator<ImageReader> readers = ImageIO.getImageReaders(stream);
                ImageReader reader = readers.next();
                reader.addIIOReadProgressListener(new ReadProgressListener(this));
                reader.setInput(stream, true, true);
                BufferedImage image = reader.read(0);
                reader.dispose();
                store.setImage(image);
            } finally {
                in.close();
            }
            fire("loaded", Boolean.TRUE);
        } catch (OutOfMemoryError ex) {
            fire("out of memory", Boolean.TRUE);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The PNG reader wraps an OutOfMemoryError in an IIOException.
            fire(ex.getCause() instanceof OutOfMemoryError ? "out of memory" : "failed", Boolean.TRUE);
        }
    }

    private void fire(final String name, final Object value) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                support.firePropertyChange(name, null, value);
            }
        });
    }
}
