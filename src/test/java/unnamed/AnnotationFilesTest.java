/*
 * Tests that annotation files load, save and load back through a running viewer. Each test starts
 * viewers through viewer, which writes the XML beside an image of the given width and records the
 * harness for tearDown; author adds the save parameters. describe turns the canvas's shapes into
 * one text line each, so whole states compare as strings, including a saved file loaded into a
 * fresh viewer. site runs a local HTTP server that records each post body, and the save button is
 * clicked through invokeLater so the test thread stays free to answer the modal dialogs with
 * answer.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.ViewerHarness.button;
import static unnamed.ViewerHarness.find;
import static unnamed.ViewerHarness.onEdt;
import static unnamed.ViewerHarness.waitFor;

import java.awt.Window;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpServer;

class AnnotationFilesTest {
    /**
     * Saved at width 1200, with one labelled shape of each kind; stroke, colour, opacity and key
     * differ per shape, so describe shows whether each attribute survives.
     */
    static final String FILE = "<map width=\"1200.0\"><pois>"
        + "<spot x=\"300\" y=\"200\" radius=\"90\" stroke=\"4\" color=\"ffcc00\" opacity=\"20\" key=\"true\">"
        + "<label name=\"Disc\"><description>A round spot.</description></label></spot>"
        + "<area stroke=\"3\" color=\"00ffff\" opacity=\"30\" key=\"false\">"
        + "<label name=\"Square\"><description>Its edges.</description></label>"
        + "<vertices><vertex x=\"700\" y=\"200\"/><vertex x=\"950\" y=\"260\"/><vertex x=\"880\" y=\"520\"/></vertices></area>"
        + "<arrow fx=\"530\" fy=\"690\" hx=\"700\" hy=\"750\" stroke=\"6\" color=\"ff0000\" opacity=\"90\" key=\"true\">"
        + "<label name=\"Box\"><description>Points at it.</description></label></arrow>"
        + "</pois></map>";

    /**
     * Every viewer a test starts, closed in tearDown.
     */
    final List<ViewerHarness> viewers = new ArrayList<ViewerHarness>();
    HttpServer site;

    @AfterEach
    void tearDown() throws Exception {
        // Null when the test ran no site.
        if (site != null)
            site.stop(0);
        for (ViewerHarness v : viewers)
            v.close();
    }

    ViewerHarness viewer(int width, String xml, String... params) throws Exception {
        // The image is width by 400 and its configuration names a.xml, which holds the given XML.
        ViewerHarness v = new ViewerHarness().image(width, 400, "\"annotations\": \"a.xml\"").write("a.xml", xml);
        // Params come as name and value pairs, so their count must be even.
        for (int i = 0; i < params.length; i += 2)
            v.param(params[i], params[i + 1]);
        // Recorded before starting, so tearDown closes it even when started throws.
        viewers.add(v);
        return v.started();
    }

    ViewerHarness author(String postUrl) throws Exception {
        // Author mode with a save address and the image and user identifiers the post carries; the
        // 42 is checked in the saved body.
        return viewer(600, FILE, "author", "yes", "postUrl", postUrl, "imageId", "42", "userId", "u7");
    }

    /** A site on this machine answering every post with the status and body given. */
    List<String> site(int status, String answer) throws Exception {
        List<String> posts = new ArrayList<String>();
        // Port 0 lets the system pick a free port, which siteUrl reads back.
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/save", exchange -> {
            // ISO-8859-1 maps each byte to one char, so the multipart body can be searched as text
            // whatever bytes it holds.
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, as for the empty answer in
            // failedSaveShowsWhyItFailed.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        site.start();
        return posts;
    }

    String siteUrl() {
        return "http://127.0.0.1:" + site.getAddress().getPort() + "/save";
    }

    /** Each shape front to back: kind, points, radius, stroke, colour, opacity, key, label and description. */
    static String describe(ViewerHarness v) throws Exception {
        // Runs on the event thread, as it reads Swing components.
        return onEdt(() -> {
            StringBuilder b = new StringBuilder();
            for (Object o : v.find(ZoomScrollPane.class).getCanvas().getShapes()) {
                AnnotationShape s = (AnnotationShape) o;
                if (s instanceof CircleAnnotation)
                    b.append("spot ").append(point(((CircleAnnotation) s).getCenter()))
                        .append(" r").append(((CircleAnnotation) s).getRadius());
                else if (s instanceof Area) {
                    b.append("area");
                    for (Object h : ((Area) s).getVertices())
                        b.append(' ').append(point(((ResizeHandle) h).getPosition()));
                } else
                    b.append("arrow ").append(point(((ArrowAnnotation) s).getStartHandle().getModelPoint()))
                        .append(' ').append(point(((ArrowAnnotation) s).getEndHandle().getPosition()));
                // The mask drops the alpha byte and toHexString drops leading zeros, so 00ffff
                // prints as ffff and black as 0.
                b.append(" | ").append(s.getScale()).append(' ').append(Integer.toHexString(s.getStrokeColor().getRGB() & 0xffffff))
                    .append(' ').append(s.getOpacity()).append(' ').append(s.isKey())
                    .append(" | ").append(s.getGroup().getName()).append(" / ").append(s.getGroup().getCaption()).append('\n');
            }
            return b.toString();
        });
    }

    static String point(Point2D.Double p) {
        return p.x + "," + p.y;
    }

    /**
     * The first showing dialog in window order; answer expects only one to be up at a time.
     */
    static JDialog showingDialog() {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
                return (JDialog) w;
        return null;
    }

    /** Waits for the modal dialog, types the input if there is a field, presses the button; returns its message. */
    static String answer(String input, String buttonText) throws Exception {
        waitFor(() -> showingDialog() != null);
        return onEdt(() -> {
            JDialog d = showingDialog();
            JOptionPane pane = find(d, JOptionPane.class);
            // A null input leaves the field alone, as for message dialogs that have no field.
            if (input != null)
                find(d, JTextField.class).setText(input);
            button(d, buttonText).doClick();
            // The pane is taken before the click closes the dialog; String.valueOf turns the
            // message object into text.
            return String.valueOf(pane.getMessage());
        });
    }

    static void clickLater(ViewerHarness v) {
        SaveButton save = v.find(SaveButton.class);
        // Clicked later because the save opens a modal dialog and doClick on the event thread
        // would not return until it closes; meanwhile the test thread answers it.
        SwingUtilities.invokeLater(save::doClick);
    }

    /**
     * Strokes halve too, 4, 3 and 6 becoming 2.0, 1.5 and 3.0, while colour, opacity, key and
     * labels stay as written.
     */
    @Test
    void fileLoadsWithItsShapesScaledToTheImage() throws Exception {
        // The file was saved at width 1200 and the image is 600 wide, so all lengths halve.
        assertEquals("spot 150.0,100.0 r45.0 | 2.0 ffcc00 20 true | Disc / A round spot.\n"
            + "area 350.0,100.0 475.0,130.0 440.0,260.0 | 1.5 ffff 30 false | Square / Its edges.\n"
            + "arrow 265.0,345.0 350.0,375.0 | 3.0 ff0000 90 true | Box / Points at it.\n",
            describe(viewer(600, FILE)));
    }

    @Test
    void saveAsksForANameUploadsAndTheStoredFileLoadsBack() throws Exception {
        List<String> posts = site(200, "Saved mine.");
        ViewerHarness v = author(siteUrl());
        clickLater(v);
        // Cancel at the name prompt ends the save: nothing is posted and no dialog stays open.
        assertEquals("Save annotations as:", answer(null, "Cancel"));
        ViewerHarness.idle();
        assertEquals(0, posts.size());
        assertEquals(null, onEdt(() -> showingDialog()));

        clickLater(v);
        answer("mine", "OK");
        // After the post, the server's answer body is shown as the message.
        assertEquals("Saved mine.", answer(null, "OK"));
        String body = posts.get(0);
        assertTrue(body.contains("name=\"annotName\"\r\n\r\nmine\r\n"), body);
        assertTrue(body.contains("name=\"imageID\"\r\n\r\n42\r\n"), body);
        // The file is the annotFile part's content, from the blank line after its headers up to
        // the closing boundary.
        int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"annotFile\"")) + 4;
        String stored = body.substring(start, body.lastIndexOf("\r\n--*****iva*****--"));
        // The uploaded file, loaded into a fresh viewer of the same width, gives the same shapes
        // and attributes.
        assertEquals(describe(v), describe(viewer(600, stored)));
    }

    @Test
    void failedSaveShowsWhyItFailed() throws Exception {
        int closedPort;
        // A free port is bound and closed at once, so nothing listens there and the connection
        // fails.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        clickLater(author("http://127.0.0.1:" + closedPort + "/save"));
        answer("mine", "OK");
        assertEquals("Sorry, the annotations could not be saved.", answer(null, "OK"));

        // A 500 answer with a body shows that body as the message.
        site(500, "Disk full");
        clickLater(author(siteUrl()));
        answer("mine", "OK");
        assertEquals("Disk full", answer(null, "OK"));

        // The first site is stopped before site puts a new server in the field.
        site.stop(0);
        site(500, "");
        clickLater(author(siteUrl()));
        answer("mine", "OK");
        assertEquals("Sorry, the annotations could not be saved.", answer(null, "OK"), "an error without a body");
    }

    /**
     * Defaults seen here: stroke 5, colour black, opacity 0 for spots and areas but 100 for
     * arrows, key false and no label; key="yes" does not count as true. Dropping the middle vertex
     * leaves a two-vertex area, and skipped shapes leave the rest in file order.
     */
    @Test
    void codecTakesDefaultsAndSkipsShapesWithoutPlace() throws Exception {
        // No width: nothing is scaled. A spot without radius or x, and an arrow without hy, are
        // skipped; a vertex without y is dropped; bad numbers fall back to the defaults.
        assertEquals("spot 10.0,20.0 r30.0 | 5.0 0 0 false | null / null\n"
            + "area 1.0,2.0 5.0,6.0 | 5.0 0 0 false | null / null\n"
            + "arrow 1.0,2.0 3.0,4.0 | 5.0 0 100 false | null / null\n"
            + "spot 5.0,6.0 r9.0 | 5.0 0 0 false | null / null\n",
            describe(viewer(600, "<map><pois><spot x=\"10\" y=\"20\" radius=\"30\"/>"
                + "<spot x=\"10\" y=\"20\"/><spot y=\"20\" radius=\"30\"/>"
                + "<area><vertices><vertex x=\"1\" y=\"2\"/><vertex x=\"3\"/><vertex x=\"5\" y=\"6\"/></vertices></area>"
                + "<arrow fx=\"1\" fy=\"2\" hx=\"3\" hy=\"4\"/><arrow fx=\"1\" fy=\"2\" hx=\"3\"/>"
                + "<spot x=\"5\" y=\"6\" radius=\"9\" color=\"zz\" opacity=\"x\" key=\"yes\"/></pois></map>")));
    }

    @Test
    void savedFileKeepsUnlabelledShapesAndRescalesToAnotherImage() throws Exception {
        ViewerHarness small = viewer(600, "<map width=\"600\"><pois><spot x=\"10\" y=\"20\" radius=\"30\" color=\"0000ff\"/>"
            + "<arrow fx=\"1\" fy=\"2\" hx=\"3\" hy=\"4\" stroke=\"2\" key=\"true\"/></pois></map>");
        // Saves the canvas to a DOM and serializes it to UTF-8 text, as a stored file would hold
        // it.
        String saved = onEdt(() -> {
            Document doc = AnnotationLoader.save(small.find(ZoomScrollPane.class).getCanvas());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new XMLSerializer(out, new OutputFormat(doc)).serialize(doc);
            return out.toString("UTF-8");
        });
        // The file keeps width 600, so a 900-wide image scales by 1.5: 10 becomes 15, radius 30
        // becomes 45 and the default stroke 5 becomes 7.5; colour 0000ff prints as ff, and the
        // arrow keeps its default opacity 100 and its key.
        assertEquals("spot 15.0,30.0 r45.0 | 7.5 ff 0 false | null / null\n"
            + "arrow 1.5,3.0 4.5,6.0 | 3.0 0 100 true | null / null\n", describe(viewer(900, saved)));
    }
}
