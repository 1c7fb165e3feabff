/*
 * Starts the viewer end to end through ViewerHarness and checks what it shows. While the image is
 * fetched it shows a loading label and a progress bar. Afterwards it shows the fitted image with
 * its canvas, scale bar, tabs and version label, or an error message when the image is missing or
 * too large to decode. Each test keeps its harness in h so the AfterEach method disposes its
 * frame.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class ViewerStartTest {
    ViewerHarness h;

    @AfterEach
    void close() throws Exception {
        if (h != null)
            h.close();
    }

    /** The image comes from a site that answers only when the test lets it. */
    @Test
    void showsLoadingThenFittedImageWithItsTools() throws Exception {
        h = new ViewerHarness().image(400, 300, "");
        byte[] png = Files.readAllBytes(new File(h.dir, "image.png").toPath());
        CountDownLatch answer = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, read back later through getAddress.
        HttpServer site = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        site.createContext("/", ex -> {
            try {
                // Holds each request until the test counts down, so the viewer stays in its
                // loading state long enough to be checked.
                answer.await();
            } catch (InterruptedException e) {
                return;
            }
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        site.start();
        try {
            // minZoom and maxZoom are given in percent. The annotation file holds one spot, and
            // measure plus author are the settings under which the Measure and Annotate tabs are
            // expected below.
            h.params("{\"image\": \"http://localhost:" + site.getAddress().getPort() + "/image.png\","
                    + " \"annotations\": \"a.xml\", \"measure\": true, \"width\": 2.5, \"units\": \"mm\","
                    + " \"minZoom\": 10, \"maxZoom\": 400}")
                .write("a.xml", "<map width=\"400.0\"><pois><spot x=\"100.0\" y=\"100.0\" radius=\"30.0\""
                    + " stroke=\"2.0\" color=\"ff0000\" opacity=\"50\" key=\"true\"><label name=\"Spot\">"
                    + "<description>d</description></label></spot></pois></map>")
                .param("author", "yes").param("postUrl", "save").param("imageId", "7").param("userId", "9")
                .start();
            // The first JLabel found depth-first is expected to be the loading message.
            assertEquals("Loading image...", h.onEdt(() -> h.find(JLabel.class).getText()));
            assertTrue(h.onEdt(() -> h.find(JProgressBar.class).isShowing()));
            answer.countDown();
            h.waitFor(() -> h.find(ZoomScrollPane.class) != null);
            h.idle();
        } finally {
            // Releases a handler still waiting if an assertion failed earlier, so stop is not held
            // up by it; counting down a second time has no effect.
            answer.countDown();
            site.stop(0);
        }
        h.onEdt(() -> {
            ZoomScrollPane scroller = h.find(ZoomScrollPane.class);
            Dimension view = scroller.getViewportSize();
            Dimension shown = scroller.getDocumentSize();
            // At the fit scale one side fills the viewport and neither side exceeds it.
            assertEquals(scroller.getFitScale(), scroller.getScale(), 1e-9);
            assertTrue(shown.width == view.width || shown.height == view.height);
            assertTrue(shown.width <= view.width && shown.height <= view.height);
            // Percent parameters arrive as fractions: 10 becomes 0.1 and 400 becomes 4.0.
            assertEquals(0.1, scroller.getMinZoom(), 1e-9);
            assertEquals(4.0, scroller.getMaxZoom(), 1e-9);
            assertEquals(1, scroller.getCanvas().getShapes().size());
            assertTrue(h.find(Canvas.class).isShowing());
            assertTrue(h.find(ScaleBar.class).isShowing());
            JTabbedPane tabs = h.find(JTabbedPane.class);
            assertEquals(3, tabs.getTabCount());
            assertEquals("View", tabs.getTitleAt(0));
            assertEquals("Measure", tabs.getTitleAt(1));
            assertEquals("Annotate", tabs.getTitleAt(2));
            assertNotNull(ViewerHarness.find(tabs.getComponentAt(2), SaveButton.class));
            assertNotNull(label(tabs.getComponentAt(1), "Units: mm"));
            assertEquals("1.0", h.find(VersionLabel.class).getText().trim());
            assertTrue(h.find(VersionLabel.class).isShowing());
            return null;
        });
    }

    @Test
    void unreadableImageSaysSo() throws Exception {
        // missing.png is never written, so loading has nothing to read.
        h = new ViewerHarness().params("{\"image\": \"missing.png\"}");
        h.start();
        h.waitFor(() -> "Oops! Sorry, can't load the image.".equals(h.find(JLabel.class).getText()));
        // The progress bar is expected to be gone once the error is shown.
        assertNull(h.onEdt(() -> h.find(JProgressBar.class)));
    }

    @Test
    void imageTooBigForMemorySaysSo() throws Exception {
        h = new ViewerHarness().params("{\"image\": \"big.png\"}");
        Files.write(new File(h.dir, "big.png").toPath(), hugePng());
        h.start();
        h.waitFor(() -> "Oops! Out of memory.".equals(h.find(JLabel.class).getText()));
        h.onEdt(() -> {
            assertNull(h.find(JProgressBar.class));
            assertTrue(h.find(JTextArea.class).getText().startsWith("If you have multiple viewers open"));
            assertTrue(h.find(JTextArea.class).isShowing());
            return null;
        });
    }

    /** A PNG whose header claims 25000 x 25000 pixels: 1.9 GB, more than the test heap. */
    static byte[] hugePng() throws Exception {
        // Begins with a genuine 1 x 1 PNG so everything but the claimed size stays well formed.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png", out);
        byte[] png = out.toByteArray();
        // In a PNG the IHDR chunk's width and height sit at offsets 16 and 20 as big-endian ints,
        // which is ByteBuffer's default order.
        ByteBuffer.wrap(png).putInt(16, 25000).putInt(20, 25000);
        CRC32 crc = new CRC32();
        // The chunk CRC covers its 4-byte type and 13 data bytes, offsets 12 to 28, and is stored
        // at 29; recomputing it keeps the altered header consistent so decoding gets as far as
        // sizing the image.
        crc.update(png, 12, 17);
        ByteBuffer.wrap(png).putInt(29, (int) crc.getValue());
        return png;
    }

    /**
     * Depth-first search for a JLabel whose text equals text exactly; null if none matches.
     */
    static JLabel label(Component c, String text) {
        if (c instanceof JLabel && text.equals(((JLabel) c).getText()))
            return (JLabel) c;
        if (c instanceof java.awt.Container)
            for (Component child : ((java.awt.Container) c).getComponents())
                if (label(child, text) != null)
                    return label(child, text);
        return null;
    }
}
