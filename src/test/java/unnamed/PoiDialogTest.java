/*
 * Drives the author-mode dialog for one spot through the running viewer and checks that its edits
 * reach the shape, its caption, the key and the navigator's view; the colour picker and hue slider
 * are also checked on their own. Each dialog test calls start, opens the dialog with open or the
 * Edit button, changes fields inside onEdt, then closes it with press, which waits until the
 * dialog is gone before the shape is read. dialog polls the open windows by title, so a dialog
 * shown by a call posted with invokeLater is found without the test thread waiting on that call.
 * The two picker tests build their components without a viewer.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PoiDialogTest {
    ViewerHarness h;
    CircleAnnotation spot;

    @AfterEach
    void close() throws Exception {
        // Disposes every window still open, the viewer's and any dialog a failed test left up, so
        // a later test's title search in dialog cannot pick up a stale window.
        for (Window w : Window.getWindows())
            ViewerHarness.onEdt(() -> { w.dispose(); return null; });
    }

    /** Starts the viewer in author mode with one red spot, key flag off. */
    void start() throws Exception {
        // The spot starts red, with opacity 20 and key off, so the Save test can see each field
        // change and the key go from no entries to one.
        h = new ViewerHarness().image(400, 300, "\"annotations\": \"a.xml\"").write("a.xml",
                "<map width=\"400.0\"><pois><spot x=\"100.0\" y=\"100.0\" radius=\"40.0\" stroke=\"4.0\""
                + " color=\"ff0000\" opacity=\"20\" key=\"false\"><label name=\"Old\">"
                + "<description>Old text</description></label></spot></pois></map>")
                .param("author", "yes").started();
        spot = h.find(CircleAnnotation.class);
    }

    /** Opens the shape's dialog as the document does and returns it once showing. */
    JDialog open() throws Exception {
        // Posted rather than run through onEdt, so the test thread does not wait on openDialog
        // while the dialog is up; the dialog is then found by polling.
        SwingUtilities.invokeLater(() -> spot.getDocument().openDialog(spot));
        return dialog("Point of Interest");
    }

    /**
     * Polls until a showing JDialog with exactly this title exists; if several match, the last one
     * in Window.getWindows order is returned. The one-element array holds the result because the
     * lambda can only capture effectively final locals.
     */
    static JDialog dialog(String title) throws Exception {
        JDialog[] found = new JDialog[1];
        ViewerHarness.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                    found[0] = (JDialog) w;
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks the dialog's button and waits until the dialog has closed. */
    static void press(JDialog d, String text) throws Exception {
        AbstractButton b = ViewerHarness.button(d, text);
        // Clicking later on the event thread and then waiting for the dialog to hide keeps the
        // test thread free while the button's work runs; idle then lets the updates the click
        // posted finish before the caller asserts.
        SwingUtilities.invokeLater(b::doClick);
        ViewerHarness.waitFor(() -> !d.isShowing());
        ViewerHarness.idle();
    }

    /**
     * Every child of the swatch panel is cast to ColorSwatchButton, so the panel must hold nothing
     * else; returns null when no swatch has exactly this colour.
     */
    static ColorSwatchButton swatch(Container c, Color color) {
        ColorSwatchPanel p = ViewerHarness.find(c, ColorSwatchPanel.class);
        for (Component k : p.getComponents())
            if (((ColorSwatchButton) k).getColor().equals(color))
                return (ColorSwatchButton) k;
        return null;
    }

    /**
     * Dispatches straight to c with the left button down, skipping the event queue, so callers run
     * it inside onEdt.
     */
    static void mouse(Component c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1,
                false, MouseEvent.BUTTON1));
    }

    @Test
    void saveAppliesNameDescriptionKeyColourWidthAndOpacity() throws Exception {
        start();
        SpotView nav = h.find(SpotView.class);
        // The navigator's view of the spot is measured before the edit so its bounds can be shown
        // to change with the wider stroke.
        Rectangle navBefore = nav.getBounds();
        // select the shape with the Annotate tab's select tool, then press its Edit… button
        ViewerHarness.onEdt(() -> {
            h.find(JTabbedPane.class).setSelectedComponent(h.find(ToolPanel.class));
            h.find(SelectToolButton.class).doClick();
            mouse(spot, MouseEvent.MOUSE_PRESSED, 80, 80);
            mouse(spot, MouseEvent.MOUSE_RELEASED, 80, 80);
            return null;
        });
        // The Edit button appears only once the click has selected the spot, so the test waits for
        // it instead of looking it up at once.
        ViewerHarness.waitFor(() -> h.find(EditButton.class) != null);
        SwingUtilities.invokeLater(h.find(EditButton.class)::doClick);
        JDialog d = dialog("Point of Interest");
        ViewerHarness.onEdt(() -> {
            JTextField name = ViewerHarness.find(d, JTextField.class);
            JTextArea description = ViewerHarness.find(d, JTextArea.class);
            JCheckBox key = ViewerHarness.find(d, JCheckBox.class);
            SpinnerPanel width = ViewerHarness.find(d, SpinnerPanel.class);
            JSlider opacity = ViewerHarness.find(d, SliderPanel.class).slider;
            assertEquals("Old", name.getText());
            assertEquals("Old text", description.getText());
            assertFalse(key.isSelected());
            assertTrue(swatch(d, Color.red).isSelected());
            // The width field shows the loaded stroke of 4.0 as a float.
            assertEquals(4f, width.getValue());
            assertEquals(20, opacity.getValue());
            name.setText("New");
            description.setText("New text");
            key.setSelected(true);
            swatch(d, Color.blue).doClick();
            width.spinner.setValue(30.0);
            opacity.setValue(60);
            return null;
        });
        press(d, "Save");

        assertEquals("New", h.find(CenteredLabel.class).getText());
        JList key = ViewerHarness.find(h.find(LegendPanel.class), JList.class);
        // The spot was loaded with key off, so a single entry after Save shows that ticking the
        // box took effect.
        assertEquals(1, key.getModel().getSize());
        assertEquals("New", ((JLabel) key.getCellRenderer()
                .getListCellRendererComponent(key, key.getModel().getElementAt(0), 0, false, false)).getText());
        assertEquals("New", ViewerHarness.find(spot.getGroup(), CaptionLabel.class).getText());
        assertEquals("New text", ViewerHarness.find(spot.getGroup(), WrappedTextArea.class).getText());
        // Alpha 153 is 60 percent of 255, the slider's opacity applied to the new blue.
        Color fill = new Color(0, 0, 255, 153);
        // getScale holds the stroke width, here the 30 set in the spinner.
        assertEquals(30f, spot.getScale());
        assertEquals(Color.blue, spot.getStrokeColor());
        assertEquals(fill, spot.getFillColor());
        assertEquals(Color.blue, nav.strokeColor);
        assertEquals(fill, nav.fillColor);
        assertNotEquals(navBefore, nav.getBounds());
        // The navigator's view is laid out again at the navigator's own scale, matching the spot's
        // layout there.
        assertEquals(spot.computeLayout(h.find(ShapeLayerPane.class).getScale()).getContainerBounds(), nav.getBounds());
    }

    @Test
    void cancelRestoresPreviewedColourWidthAndOpacity() throws Exception {
        start();
        JDialog d = open();
        ViewerHarness.onEdt(() -> {
            swatch(d, Color.green).doClick();
            ViewerHarness.find(d, SpinnerPanel.class).spinner.setValue(12.0);
            ViewerHarness.find(d, SliderPanel.class).slider.setValue(80);
            return null;
        });
        // previewed on the shape while the dialog is open
        assertEquals(Color.green, spot.getStrokeColor());
        assertEquals(12f, spot.getScale());
        assertEquals(80, spot.getOpacity());
        // Cancel must put back all three previewed values and leave the name as loaded.
        press(d, "Cancel");
        assertEquals(Color.red, spot.getStrokeColor());
        assertEquals(4f, spot.getScale());
        assertEquals(20, spot.getOpacity());
        // Alpha 51 is 20 percent of 255, so the navigator's fill is back to red at the loaded
        // opacity too.
        assertEquals(new Color(255, 0, 0, 51), h.find(SpotView.class).fillColor);
        assertEquals("Old", spot.getGroup().getName());
    }

    @Test
    void swatchAndColourChooserPickTheShapesColour() throws Exception {
        start();
        JDialog d = open();
        // A swatch click changes the shape at once and moves the selection off red.
        ColorSwatchButton yellow = swatch(d, Color.yellow);
        ViewerHarness.onEdt(() -> { yellow.doClick(); return null; });
        assertEquals(Color.yellow, spot.getStrokeColor());
        assertTrue(yellow.isSelected());
        assertFalse(swatch(d, Color.red).isSelected());

        // hue from the slider's middle, saturation and brightness from a click and an arrow key
        SwingUtilities.invokeLater(ViewerHarness.find(d, ColorPickerButton.class)::doClick);
        // The chooser is a second modal dialog over the first, found by its own title.
        JDialog chooser = dialog("Choose a colour");
        Color picked = ViewerHarness.onEdt(() -> {
            JSlider hue = ViewerHarness.find(chooser, JSlider.class);
            // A press 5 pixels in on the track at half its height lands at the middle of the 0 to
            // 360 range, giving about 180.
            mouse(hue, MouseEvent.MOUSE_PRESSED, 5, hue.getHeight() / 2);
            mouse(hue, MouseEvent.MOUSE_RELEASED, 5, hue.getHeight() / 2);
            assertEquals(180, hue.getValue(), 2);
            ColourPicker square = ViewerHarness.find(chooser, ColourPicker.class);
            // In the square saturation is x / 198 and brightness y / 198, so (99, 49) gives
            // saturation 0.5; the down arrow moves y to 50, giving brightness 50 / 198, from which
            // the expected colour is built.
            mouse(square, MouseEvent.MOUSE_PRESSED, 99, 49);
            square.dispatchEvent(new KeyEvent(square, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
            return new Color(Color.HSBtoRGB(hue.getValue() / 360f, 0.5f, 50f / 198));
        });
        press(chooser, "OK");
        assertEquals(picked, spot.getStrokeColor());
        // The chooser's colour matches no swatch, so yellow is no longer marked.
        assertFalse(yellow.isSelected());

        SwingUtilities.invokeLater(ViewerHarness.find(d, ColorPickerButton.class)::doClick);
        JDialog again = dialog("Choose a colour");
        ViewerHarness.onEdt(() -> {
            // A new point chosen in a second chooser and then cancelled must leave the shape on
            // the colour picked before.
            mouse(ViewerHarness.find(again, ColourPicker.class), MouseEvent.MOUSE_PRESSED, 190, 190);
            return null;
        });
        press(again, "Cancel");
        assertEquals(picked, spot.getStrokeColor());
        press(d, "Save");
        // Save carries the picked colour on to the navigator's view.
        assertEquals(picked, h.find(SpotView.class).strokeColor);
    }

    @Test
    void opacityLabelShowsTheSliderPercent() throws Exception {
        start();
        JDialog d = open();
        OpacityLabel label = ViewerHarness.find(d, OpacityLabel.class);
        // The label starts at the loaded opacity of 20 and follows the slider with a percent sign.
        assertEquals("20%", label.getText());
        ViewerHarness.onEdt(() -> { ViewerHarness.find(d, SliderPanel.class).slider.setValue(37); return null; });
        assertEquals("37%", label.getText());
        press(d, "Cancel");
    }

    @Test
    void colourPickerClampsRgbAndHsbAndSelectsFromPointsAndKeys() throws Exception {
        ViewerHarness.onEdt(() -> {
            ColourPicker p = new ColourPicker(new AnnotationLoader(), 198);
            // Red 300 and green -20 clamp to 255 and 0; full saturation and brightness put the
            // point at the far corner (198, 198).
            p.setRgb(300, -20, 255);
            assertEquals(new Color(255, 0, 255), new Color(p.red, p.green, p.blue));
            assertEquals(new Point(198, 198), p.selectionPoint);
            // Hue wraps into 0 to 1: 1.25 becomes 0.25, that is 90 degrees, giving (128, 255, 0)
            // at full saturation and brightness, and -0.25 becomes 0.75.
            p.setHue(1.25f);
            assertEquals(0.25f, p.hue);
            assertEquals(new Color(128, 255, 0), new Color(p.red, p.green, p.blue));
            p.setHue(-0.25f);
            assertEquals(0.75f, p.hue);
            // points outside the square clamp to its edges: saturation 0, brightness 1
            p.selectAt(-10, 500);
            assertEquals(new Point(0, 198), p.selectionPoint);
            assertEquals(new Color(255, 255, 255), new Color(p.red, p.green, p.blue));
            p.selectAt(99, 49);
            assertEquals(new Point(99, 49), p.selectionPoint);
            // Left and up each move the point one pixel, from (99, 49) to (98, 48); the A key
            // moves nothing.
            for (int key : new int[] { KeyEvent.VK_LEFT, KeyEvent.VK_UP, KeyEvent.VK_A })
                p.getKeyListeners()[0].keyPressed(new KeyEvent(p, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
            assertEquals(new Point(98, 48), p.selectionPoint);
            assertEquals(new Color(Color.HSBtoRGB(0.75f, 98f / 198, 48f / 198)), new Color(p.red, p.green, p.blue));
            return null;
        });
    }

    @Test
    void hueSliderMapsDegreesAndTrackRowsToHue() throws Exception {
        HueSelectorPanel panel = ViewerHarness.onEdt(() -> new HueSelectorPanel(new AnnotationLoader()));
        JSlider slider = ViewerHarness.find(panel, JSlider.class);
        ViewerHarness.onEdt(() -> {
            // Cyan is hue 180 degrees; setting the slider to 90 gives back the colour at full
            // saturation and brightness, (128, 255, 0).
            panel.setColor(Color.cyan);
            assertEquals(180, slider.getValue());
            assertEquals(Color.cyan, panel.getColor());
            slider.setValue(90);
            assertEquals(new Color(128, 255, 0), panel.getColor());
            // Sized by hand so the track's place is known: 260 high leaves (260 - 198) / 2 = 31
            // pixels above the 198 pixel track.
            slider.setBounds(0, 0, 30, 260);
            return null;
        });
        ViewerHarness.idle();
        // the track is the 198 px square's height, centred (y 31 to 228), hue 0 at its top
        ViewerHarness.onEdt(() -> {
            // y 0 lies above the track and clamps to hue 0; 33 pixels into the track is 33 / 198 *
            // 360 = 60 degrees; y 259 lies below it and clamps to 360.
            for (int[] yValue : new int[][] { { 0, 0 }, { 31 + 33, 60 }, { 259, 360 } }) {
                mouse(slider, MouseEvent.MOUSE_PRESSED, 10, yValue[0]);
                mouse(slider, MouseEvent.MOUSE_RELEASED, 10, yValue[0]);
                assertEquals(yValue[1], slider.getValue(), 1);
            }
            return null;
        });
    }

    @Test
    void fillColourIsStrokeColourWithOpacityAsAlpha() throws Exception {
        start();
        ViewerHarness.onEdt(() -> {
            // Alpha is the opacity percent of 255 with the fraction dropped: 25 percent is 63.75,
            // so 63; a new stroke colour keeps that alpha, and 100 gives 255.
            spot.setOpacity(25);
            assertEquals(new Color(255, 0, 0, 63), spot.getFillColor());
            spot.setStrokeColor(Color.blue);
            assertEquals(new Color(0, 0, 255, 63), spot.getFillColor());
            spot.setOpacity(100);
            assertEquals(new Color(0, 0, 255, 255), spot.getFillColor());
            return null;
        });
    }
}
