/*
 * Stands in for a browser's applet host in tests. It keeps the applet parameters in a map and
 * writes the image and params.json into a fresh temporary folder, which serves as both code base
 * and document base. It then places an ImageViewer in a visible frame. Tests chain image or
 * params, write and param before start or started, then use find, button, onEdt, idle and waitFor
 * to inspect Swing components from the event thread.
 */
package unnamed;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Does the applet host's part for the tests: parameters, a code base, a frame, and init().
 */
final class ViewerHarness implements AppletStub {
    /**
     * Applet parameters answered by getParameter; a name never put yields null.
     */
    final Map<String, String> parameters = new HashMap<String, String>();
    final File dir;
    ImageViewer viewer;
    JFrame frame;

    ViewerHarness() throws Exception {
        // A new temporary folder per harness, so files written by one test never reach another
        // test's viewer.
        dir = Files.createTempDirectory("viewer").toFile();
    }

    /** Writes a w x h image with a dark left half and the params file naming it. */
    ViewerHarness image(int w, int h, String json) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // The left w / 2 columns are dark and the rest light; with w = 400, columns 0 to 199 are
        // dark.
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                image.setRGB(x, y, x < w / 2 ? 0x204060 : 0xe0c080);
        ImageIO.write(image, "png", new File(dir, "image.png"));
        // An empty json yields {"image": "image.png"}; otherwise json is spliced in after a comma,
        // so it must be members without braces, such as "minZoom": 25.
        return params("{\"image\": \"image.png\"" + (json.isEmpty() ? "" : ", " + json) + "}");
    }

    ViewerHarness params(String json) throws Exception {
        // Overwrites any earlier params.json; the params parameter holds just the file name, which
        // lies in the code base folder.
        write("params.json", json);
        parameters.put("params", "params.json");
        return this;
    }

    ViewerHarness write(String name, String text) throws Exception {
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    ViewerHarness param(String name, String value) {
        parameters.put(name, value);
        return this;
    }

    /** Starts the viewer in an 900x650 frame as the host does. */
    ViewerHarness start() throws Exception {
        // Building the viewer and frame runs on the event thread; init and start then run on the
        // calling thread after the frame is visible, as a host calls them.
        onEdt(() -> {
            viewer = new ImageViewer();
            viewer.setStub(this);
            frame = new JFrame("viewer");
            frame.getContentPane().add(viewer);
            frame.setSize(900, 650);
            frame.setVisible(true);
            return null;
        });
        viewer.init();
        viewer.start();
        return this;
    }

    /** Starts the viewer and waits until the image and its tools are shown. */
    ViewerHarness started() throws Exception {
        start();
        // Done once the viewer holds a ZoomScrollPane; idle then lets the layout queued by its
        // arrival finish.
        waitFor(() -> find(ZoomScrollPane.class) != null);
        idle();
        return this;
    }

    void close() throws Exception {
        // Skips dispose when start never ran.
        if (frame != null)
            onEdt(() -> { frame.dispose(); return null; });
    }

    <T> T find(Class<T> type) {
        return find(viewer, type);
    }

    static <T> T find(Component c, Class<T> type) {
        // Depth-first, c itself before its children; the first match wins, and a null root or no
        // match gives null.
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The first button below c, c too, that shows this text. */
    static AbstractButton button(Component c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
            return (AbstractButton) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton found = button(child, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Runs task on the event thread and waits for it. An exception thrown by task is rethrown
     * here, while an Error such as a failed assertion reaches the caller wrapped by invokeAndWait
     * in an InvocationTargetException.
     */
    static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception ex) {
                failure.set(ex);
            }
        });
        if (failure.get() != null)
            throw failure.get();
        return result.get();
    }

    /**
     * Each empty task waits behind everything already queued, so a second round also drains work
     * that the first round's events queued in turn.
     */
    static void idle() throws Exception {
        onEdt(() -> null);
        onEdt(() -> null);
    }

    /**
     * Evaluates condition on the event thread every 20 ms and fails with an AssertionError once
     * about 15 seconds have passed.
     */
    static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!onEdt(() -> condition.getAsBoolean())) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return getCodeBase(); }
    public URL getCodeBase() {
        try {
            // The temporary folder as a file URL, which getDocumentBase also returns.
            return dir.toURI().toURL();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
    public String getParameter(String name) { return parameters.get(name); }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) {}
}
