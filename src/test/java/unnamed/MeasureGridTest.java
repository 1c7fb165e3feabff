package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The Measure tab: the measuring line and the grid, through the viewer's own tools. */
class MeasureGridTest {
    ViewerHarness h;
    MeasureButton measure;

    @AfterEach
    void close() throws Exception {
        if (h != null)
            h.close();
    }

    /** Starts the viewer on a 400x300 image and opens the Measure tab. */
    void open(String json) throws Exception {
        h = new ViewerHarness().image(400, 300, json).started();
        measure = h.onEdt(() -> {
            h.find(JTabbedPane.class).setSelectedIndex(1);
            return h.find(MeasureButton.class);
        });
    }

    /** Posts a mouse event at p of the editor pane to the applet, which hands it on as the host's would. */
    void mouse(int id, Point p) throws Exception {
        Point f = h.onEdt(() -> SwingUtilities.convertPoint(measure.pane, p, h.viewer));
        int mask = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(h.viewer, id,
                System.currentTimeMillis(), mask, f.x, f.y, 1, false, MouseEvent.BUTTON1));
        h.idle();
    }

    /** Presses at a, drags to b in ten steps and releases there. */
    void drag(Point a, Point b) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, a);
        for (int i = 1; i <= 10; i++)
            mouse(MouseEvent.MOUSE_DRAGGED, new Point(a.x + (b.x - a.x) * i / 10, a.y + (b.y - a.y) * i / 10));
        mouse(MouseEvent.MOUSE_RELEASED, b);
    }

    static void near(Point want, Point got) {
        assertTrue(Math.abs(want.x - got.x) <= 1 && Math.abs(want.y - got.y) <= 1, want + " but " + got);
    }

    /** Where the image point (x, y) lies on the editor pane at the current zoom. */
    Point onPane(double x, double y) throws Exception {
        return h.onEdt(() -> SwingUtilities.convertPoint(measure.view.getDocument(),
                (int) (x * measure.view.getScale()), (int) (y * measure.view.getScale()), measure.pane));
    }

    String message() throws Exception {
        return h.onEdt(() -> h.find(CenteredLabel.class).getText());
    }

    @Test
    void measuresClearsFollowsToolsAndZoom() throws Exception {
        open("\"width\": 800, \"units\": \"cm\"");
        h.onEdt(() -> { measure.doClick(); return null; });
        Point a = onPane(50, 40), b = onPane(350, 200);
        drag(a, b);
        MeasureOverlay line = measure.overlay;
        h.onEdt(() -> {
            assertTrue(line.isShowing());
            near(a, line.startHandle.getCenter());
            near(b, line.endHandle.getCenter());
            double length = a.distance(b) / measure.view.getScale() * 2;
            String shown = h.find(CenteredLabel.class).getText();
            assertTrue(shown.matches("Length: [0-9]+[.,][0-9]{2} cm"), shown);
            assertEquals(length, Double.parseDouble(shown.substring(8, shown.length() - 3).replace(',', '.')), 1.5);
            assertTrue(measure.clearButton.isShowing());
            return null;
        });

        // Another tool hides the line and its message; the measure tool shows them again, after a zoom too.
        h.onEdt(() -> { h.find(JTabbedPane.class).setSelectedIndex(0); h.find(PanTool.class).doClick(); return null; });
        assertFalse(h.onEdt(() -> line.isVisible()));
        assertNull(message());
        h.onEdt(() -> { h.find(ZoomInButton.class).doClick(); return null; });
        h.onEdt(() -> { h.find(JTabbedPane.class).setSelectedIndex(1); measure.doClick(); return null; });
        near(onPane(50, 40), h.onEdt(() -> line.startHandle.getCenter()));
        near(onPane(350, 200), h.onEdt(() -> line.endHandle.getCenter()));
        assertTrue(h.onEdt(() -> line.isShowing()));
        assertTrue(message().startsWith("Length: "));

        // A zoom while the line shows hides it rather than leave it at the old scale.
        h.onEdt(() -> { h.find(ZoomOutButton.class).doClick(); return null; });
        assertFalse(h.onEdt(() -> line.isVisible()));

        // A new press starts a new line at the press.
        Point c = onPane(100, 100);
        drag(c, c);
        assertTrue(h.onEdt(() -> line.isShowing()));
        near(c, h.onEdt(() -> line.startHandle.getCenter()));
        near(c, h.onEdt(() -> line.endHandle.getCenter()));
        assertEquals(String.format("Length: %.2f cm", 0.0), message());

        // Clear removes the line and the message.
        h.onEdt(() -> { measure.clearButton.doClick(); return null; });
        h.onEdt(() -> {
            assertNull(measure.overlay);
            assertFalse(line.isShowing());
            assertNull(h.find(CenteredLabel.class).getText());
            assertFalse(measure.clearButton.isShowing());
            return null;
        });
    }

    /** Counts the grid's blue pixels along the middle row of the image as painted. */
    int gridPixels() throws Exception {
        return h.onEdt(() -> {
            ShapeLayeredPane canvas = measure.view.getCanvas();
            BufferedImage shot = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = shot.getGraphics();
            canvas.paint(g);
            g.dispose();
            int n = 0;
            for (int x = 0; x < shot.getWidth(); x++)
                n += (shot.getRGB(x, shot.getHeight() / 2) & 0xffffff) == 0x0000ff ? 1 : 0;
            return n;
        });
    }

    /** Types text into a field as a user does, deleting the old text first, and presses Enter. */
    static void type(JFormattedTextField field, String text) throws Exception {
        field.setText("");
        field.getDocument().insertString(0, text, null);
        field.commitEdit();
    }

    @Test
    void showGridSetsStepsCountsAndLink() throws Exception {
        open("\"width\": 100, \"units\": \"mm\"");
        DimensionPanel fields = h.onEdt(() -> h.find(DimensionPanel.class));
        GridPanel grid = h.onEdt(() -> measure.view.getCanvas().getGrid());
        JCheckBox show = h.onEdt(() -> ViewerHarness.find(h.find(GridOptionsPanel.class), JCheckBox.class));
        assertEquals(0, gridPixels());
        assertFalse(h.onEdt(() -> fields.widthField.isEnabled()));

        h.onEdt(() -> { show.doClick(); return null; });
        assertTrue(gridPixels() >= 9);
        h.onEdt(() -> {
            for (JComponent c : new JComponent[] { fields.widthField, fields.heightField, fields.xField, fields.yField })
                assertTrue(c.isEnabled());
            // 100 mm across 400 px: 4 px a millimetre; linked, H follows W.
            type(fields.widthField, "20");
            assertEquals(80, grid.getStepX(), 1e-9);
            assertEquals(80, grid.getStepY(), 1e-9);
            assertEquals(20.0, ((Number) fields.heightField.getValue()).doubleValue(), 1e-9);
            assertEquals(5.0, ((Number) fields.xField.getValue()).doubleValue(), 1e-9);
            fields.toggleButton.doClick();
            type(fields.heightField, "10");
            assertEquals(80, grid.getStepX(), 1e-9);
            assertEquals(40, grid.getStepY(), 1e-9);
            type(fields.xField, "8");
            assertEquals(50, grid.getStepX(), 1e-9);
            assertEquals(40, grid.getStepY(), 1e-9);
            fields.toggleButton.doClick();
            assertEquals(50, grid.getStepY(), 1e-9);
            assertEquals(12.5, ((Number) fields.heightField.getValue()).doubleValue(), 1e-9);
            type(fields.yField, "3");
            assertEquals(100, grid.getStepX(), 1e-9);
            assertEquals(4.0, ((Number) fields.xField.getValue()).doubleValue(), 1e-9);
            return null;
        });
        assertTrue(gridPixels() >= 3);

        h.onEdt(() -> { show.doClick(); return null; });
        assertEquals(0, gridPixels());
        assertFalse(h.onEdt(() -> fields.widthField.isEnabled() || fields.toggleButton.isEnabled()));
    }

    /** A pane on a 400x300 image at the given zoom, outside the viewer. */
    static ZoomScrollPane view(double zoom, MessagePanel messages) {
        return new ZoomScrollPane(new ScaledImage(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), zoom), 2, 1200, messages);
    }

    static void send(Component c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** With no width the length is in image pixels, at any zoom. */
    @Test
    void lengthWithoutWidthIsInImagePixels() throws Exception {
        ViewerHarness.onEdt(() -> {
            MessagePanel messages = new MessagePanel();
            MeasureButton tool = new MeasureButton(view(2.0, messages), messages, 0, null);
            tool.setSelected(true);
            send(tool.pane, MouseEvent.MOUSE_PRESSED, 10, 20);
            send(tool.pane, MouseEvent.MOUSE_DRAGGED, 70, 100);
            send(tool.pane, MouseEvent.MOUSE_RELEASED, 70, 100);
            assertEquals(String.format("Length: %.2f px", 50.0), ViewerHarness.find(messages, CenteredLabel.class).getText());
            return null;
        });
    }

    /** Steps and counts on a 400x300 image, with and without keepAspect. */
    @Test
    void gridStepsAndCounts() throws Exception {
        ViewerHarness.onEdt(() -> {
            GridPanel grid = view(1.0, new MessagePanel()).getCanvas().getGrid();
            assertEquals(40, grid.getStepX(), 1e-9);
            assertEquals(40, grid.getStepY(), 1e-9);
            assertEquals(7.5, grid.getCountY(), 1e-9);
            grid.setCountX(1000); // a step below one pixel is raised to one
            assertEquals(1, grid.getStepX(), 1e-9);
            assertEquals(400, grid.getCountX(), 1e-9);
            assertEquals(300, grid.getCountY(), 1e-9);
            grid.setKeepAspect(false);
            grid.setStepY(60);
            assertEquals(5, grid.getCountY(), 1e-9);
            grid.setCountY(3);
            assertEquals(100, grid.getStepY(), 1e-9);
            assertEquals(1, grid.getStepX(), 1e-9);
            grid.setKeepAspect(true);
            grid.setCountY(6);
            assertEquals(50, grid.getStepX(), 1e-9);
            assertEquals(8, grid.getCountX(), 1e-9);
            return null;
        });
    }

    static double value(JFormattedTextField field) {
        return ((Number) field.getValue()).doubleValue();
    }

    /** The fields are in the params' units (pixels with no width); signs are dropped and minimums kept. */
    @Test
    void dimensionFieldsScaleAndClamp() throws Exception {
        ViewerHarness.onEdt(() -> {
            ZoomScrollPane view = view(1.0, new MessagePanel());
            GridPanel grid = view.getCanvas().getGrid();
            assertEquals(40, value(ViewerHarness.find(new GridOptionsPanel(view, 0), DimensionPanel.class).widthField), 1e-9);
            DimensionPanel mm = ViewerHarness.find(new GridOptionsPanel(view, 100), DimensionPanel.class);
            assertEquals(10, value(mm.widthField), 1e-9);
            type(mm.widthField, "-2"); // 8 px, raised to the 10 px least step
            assertEquals(10, grid.getStepX(), 1e-9);
            assertEquals(2.5, value(mm.widthField), 1e-9);
            type(mm.heightField, "-30");
            assertEquals(120, grid.getStepY(), 1e-9);
            type(mm.xField, "0.4"); // raised to one line
            assertEquals(1, grid.getCountX(), 1e-9);
            assertEquals(100, value(mm.widthField), 1e-9);
            type(mm.yField, "-2");
            assertEquals(150, grid.getStepY(), 1e-9);
            assertEquals(2, value(mm.yField), 1e-9);
            return null;
        });
    }
}
