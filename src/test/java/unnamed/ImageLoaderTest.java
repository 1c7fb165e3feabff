/*
 * Tests that a JSON config read from a URL yields defaults and resolved addresses, and that an
 * image loader thread reports exactly one final outcome to its listeners. The config test writes a
 * temporary JSON file and reads ints and URLs from it against a base URL. The loader test goes
 * through the load helper, which records every property event as "name=value" and returns them
 * only after the thread has finished.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ImageLoaderTest {

    @Test
    void configWithoutFileGivesDefaultsAndResolvesAddresses() throws Exception {
        File dir = Files.createTempDirectory("config").toFile();
        URL missing = new File(dir, "none.json").toURI().toURL();
        // A null URL and a URL to a file that does not exist are both expected to act as an empty
        // config: get and getUrl give null, and getInt gives its default.
        for (UrlConfig none : new UrlConfig[] {new UrlConfig(null), new UrlConfig(missing)}) {
            assertNull(none.get("image"));
            assertEquals(2, none.getInt("minZoom", 2));
            assertNull(none.getUrl("image", dir.toURI().toURL()));
        }
        Files.write(new File(dir, "p.json").toPath(), ("{\"minZoom\": 2.9, \"abs\": \"/img/a.png\", \"rel\": \"a.png\","
                + " \"full\": \"http://other/a.png\", \"secure\": \"https://other/a.png\", \"empty\": \"\"}").getBytes("UTF-8"));
        UrlConfig config = new UrlConfig(new File(dir, "p.json").toURI().toURL());
        // The file holds 2.9, so getInt is expected to drop the fraction (giving 2) rather than
        // round it or fall back to the default of 5.
        assertEquals(2, config.getInt("minZoom", 5));
        assertEquals(1200, config.getInt("maxZoom", 1200));
        URL base = new URL("http://site:8765/viewer/");
        // A leading "/" keeps the base's host and port but replaces its /viewer/ path, while
        // "a.png" resolves inside /viewer/.
        assertEquals("http://site:8765/img/a.png", config.getUrl("abs", base).toString());
        assertEquals("http://site:8765/viewer/a.png", config.getUrl("rel", base).toString());
        assertEquals("http://other/a.png", config.getUrl("full", base).toString());
        assertEquals("https://other/a.png", config.getUrl("secure", base).toString());
        ImageViewer viewer = new ImageViewer();
        viewer.setStub(new ViewerHarness().param("postUrl", "https://other/save"));
        assertEquals("https://other/save", viewer.getUrlParameter("postUrl").toString(), "the applet's own parameters too");
        // An empty string is expected to give null, not the base URL.
        assertNull(config.getUrl("empty", base));
    }

    @Test
    void loaderEndsWithExactlyOneOutcome() throws Exception {
        File dir = Files.createTempDirectory("loader").toFile();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "ok.png"));
        Files.write(new File(dir, "big.png").toPath(), ViewerStartTest.hugePng());

        ScaledImage store = new ScaledImage();
        List<String> loaded = load(store, new File(dir, "ok.png"));
        assertEquals(new Dimension(30, 20), store.getImageSize());
        // The last two events must be progress=100 then loaded=true, and every earlier event must
        // be a progress report.
        assertEquals("[progress=100, loaded=true]", loaded.subList(loaded.size() - 2, loaded.size()).toString());
        assertTrue(loaded.subList(0, loaded.size() - 1).stream().allMatch(e -> e.startsWith("progress=")));

        assertEquals("[failed=true]", load(new ScaledImage(), new File(dir, "missing.png")).toString());
        store = new ScaledImage();
        // The oversized PNG is expected to give only the out-of-memory event, with no progress
        // reports, and to leave the store without an image.
        assertEquals("[out of memory=true]", load(store, new File(dir, "big.png")).toString());
        assertNull(store.getImage());
    }

    static List<String> load(ScaledImage store, File file) throws Exception {
        List<String> events = new ArrayList<String>();
        ImageLoader loader = new ImageLoader(store, file.toURI().toURL());
        loader.addListener(e -> events.add(e.getPropertyName() + "=" + e.getNewValue()));
        loader.start();
        // join waits for the loader thread to end, and ViewerHarness.idle is called before the
        // events are returned to the caller.
        loader.join();
        ViewerHarness.idle();
        return events;
    }
}
