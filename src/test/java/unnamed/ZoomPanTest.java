/*
 * Drives the running viewer's zoom and pan controls with synthetic mouse events and button clicks,
 * then checks ZoomScrollPane's scale and view position. start builds a harness from a generated
 * image and caches the ScaleBar and ZoomScrollPane. The helpers touch components only through
 * ViewerHarness.onEdt. press, pick and the waits let queued work run before a test reads any
 * value. The tests cover zoom steps and their limits, keeping the view centre, the slider's
 * exponential mapping, the zoom menu, fit scales and panning.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ZoomPanTest {
    ViewerHarness h;
    /**
     * Both are looked up afresh by each call to start.
     */
    ScaleBar bar;
    ZoomScrollPane pane;

    @AfterEach
    void close() throws Exception {
        if (h != null)
            h.close();
    }

    void start(int w, int ht, String json) throws Exception {
        // Closes the earlier harness so one test can start twice, as
        // fitScalesFillTheViewWithoutScrollingThatSide does.
        if (h != null)
            h.close();
        h = new ViewerHarness().image(w, ht, json).started();
        bar = h.find(ScaleBar.class);
        pane = h.find(ZoomScrollPane.class);
    }

    /** Dispatches a left-button mouse event at (x, y) of c through its window, as AWT does. */
    static void mouse(Component c, int id, int x, int y) throws Exception {
        ViewerHarness.onEdt(() -> {
            Component host = c;
            // The event goes to the nearest heavyweight ancestor, where AWT's lightweight
            // dispatching retargets it to the deepest component under the point, as with real
            // input; hence the point is converted into that ancestor's coordinates.
            while (host.isLightweight())
                host = host.getParent();
            Point p = SwingUtilities.convertPoint(c, x, y, host);
            host.dispatchEvent(new MouseEvent(host, id, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    static void click(Component c, int x, int y) throws Exception {
        // Pressed, released and clicked in the order real input produces, since listeners may
        // react to any of the three.
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
        mouse(c, MouseEvent.MOUSE_CLICKED, x, y);
    }

    void drag(Component c, int x, int y, int dx, int dy) throws Exception {
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
        // A single drag event jumps straight to the end point.
        mouse(c, MouseEvent.MOUSE_DRAGGED, x + dx, y + dy);
        mouse(c, MouseEvent.MOUSE_RELEASED, x + dx, y + dy);
    }

    /** Opens the zoom menu from the label and clicks its item at index. */
    void pick(int index) throws Exception {
        // The point (20, 10) must fall inside the label to open the popup; the waits cover the
        // popup appearing and then closing after its item is clicked.
        click(bar.zoomLabel, 20, 10);
        ViewerHarness.waitFor(() -> bar.zoomMenu.isShowing());
        click(bar.zoomMenu.getComponent(index), 10, 5);
        ViewerHarness.waitFor(() -> !bar.zoomMenu.isShowing());
    }

    <T> T edt(java.util.concurrent.Callable<T> task) throws Exception {
        return ViewerHarness.onEdt(task);
    }

    /** The image point at the view's centre. */
    Point centre() throws Exception {
        return edt(() -> {
            Dimension d = pane.getViewport().getExtentSize();
            // Viewport centre in canvas pixels, then divided by the scale to give image pixels:
            // canvas point (400, 300) at scale 0.4 gives (1000, 750).
            Point p = SwingUtilities.convertPoint(pane.getViewport(), d.width / 2, d.height / 2, pane.getCanvas());
            return new Point((int) Math.round(p.x / pane.getScale()), (int) Math.round(p.y / pane.getScale()));
        });
    }

    void press(javax.swing.JButton button) throws Exception {
        edt(() -> { button.doClick(); return null; });
        // Waits for the layout and scrolling that the click queued.
        ViewerHarness.idle();
    }

    @Test
    void zoomButtonsStepKeepTheCentreAndStopAtTheLimits() throws Exception {
        // A 2000 x 1500 image with zoom limits 0.25 and 1.5.
        start(2000, 1500, "\"minZoom\": 25, \"maxZoom\": 150");
        press(bar.zoomInButton);
        // From the fit scale one step in lands on 0.4, and the view stays on the image centre
        // (1000, 750).
        assertEquals(0.4, pane.getScale(), 1e-6);
        assertEquals(new Point(1000, 750), centre());
        edt(() -> { pane.scrollTo(new Point(300, 200)); return null; });
        Point before = centre();
        press(bar.zoomInButton);
        assertEquals(0.45, pane.getScale(), 1e-6);
        Point after = centre();
        // Whole screen pixels at 40% and 45% leave up to 2.5 image pixels each way.
        assertTrue(before.distance(after) <= 4, before + " moved to " + after);

        // Every click down to the limit reaches a new step; at the limit the button is off.
        String last = bar.zoomLabel.getText();
        for (int i = 0; i < 20 && bar.zoomOutButton.isEnabled(); i++) {
            press(bar.zoomOutButton);
            // The left argument reads the old text before the assignment stores the new one, so
            // each press must change the label; the loop stops after 20 presses if the button
            // never turns off.
            assertNotEquals(last, last = bar.zoomLabel.getText());
        }
        assertEquals("25%", last);
        // Delta 0: the limit must be reached exactly, not approximately.
        assertEquals(0.25, pane.getScale(), 0);
        press(bar.zoomInButton);
        assertTrue(bar.zoomOutButton.isEnabled());
        for (int i = 0; i < 20 && bar.zoomInButton.isEnabled(); i++)
            press(bar.zoomInButton);
        assertEquals(1.5, pane.getScale(), 0);
        assertFalse(bar.zoomInButton.isEnabled());
        press(bar.zoomOutButton);
        assertTrue(bar.zoomInButton.isEnabled());
    }

    /** On a side where the image is smaller than the view it sits in the middle, and zooming still keeps the centre. */
    @Test
    void zoomKeepsTheCentreWhereTheImageIsSmallerThanTheView() throws Exception {
        start(2000, 1250, "");
        press(bar.zoomInButton);
        // Moves the view 120 px so its centre is no longer the image's centre.
        drag(pane.getViewport(), 300, 200, -120, 0);
        Point before = centre();
        for (javax.swing.JButton button : new javax.swing.JButton[] { bar.zoomInButton, bar.zoomInButton, bar.zoomOutButton, bar.zoomOutButton }) {
            press(button);
            // The tolerance is two screen pixels expressed in image pixels, so at scale 0.5 it is
            // 4.
            assertTrue(before.distance(centre()) <= 2 / pane.getScale(), before + " moved to " + centre());
        }
    }

    @Test
    void sliderSetsTheScaleWhileDraggedAndFollowsIt() throws Exception {
        start(2000, 1500, "");
        ZoomSlider slider = bar.slider;
        int value = slider.getValue();
        // Metal's thumb is 15 px wide and its track runs between the thumb's half widths.
        int x = 7 + value * (slider.getWidth() - 15) / 100;
        // With a slider width of 415 and value 50, x = 7 + 50 * 400 / 100 = 207, the thumb's
        // centre; y = 8 lies inside the thumb.
        mouse(slider, MouseEvent.MOUSE_PRESSED, x, 8);
        mouse(slider, MouseEvent.MOUSE_DRAGGED, x + 20, 8);
        assertTrue(slider.getValue() > value);
        value = slider.getValue();
        // Checked before the release: the scale follows the slider while it is still being
        // dragged.
        assertEquals(slider.scaleAt(value), pane.getScale(), 1e-12);
        mouse(slider, MouseEvent.MOUSE_RELEASED, x + 20, 8);

        press(bar.zoomOutButton);
        press(bar.zoomOutButton);
        int position = slider.getValue();
        assertTrue(position < value);
        // Button steps need not land on a slider position, so the slider is expected at a position
        // whose two neighbours bracket the scale.
        assertTrue(slider.scaleAt(position - 1) < pane.getScale() && pane.getScale() < slider.scaleAt(position + 1));
    }

    @Test
    void labelShowsThePercentAndItsMenuSetsEachScale() throws Exception {
        start(1200, 2000, "");
        double fit = pane.getScale();
        // The label may show decimals; a delta of 0.005 means it matches the fit percentage to two
        // places.
        assertEquals(fit * 100, Double.parseDouble(bar.zoomLabel.getText().replace("%", "")), 0.005);
        String[] names = { "Actual Size", "Fit Image", "Fit Width", "Fit Height" };
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], ((JMenuItem) bar.zoomMenu.getComponent(i)).getText());
        pick(0);
        assertEquals(1, pane.getScale(), 0);
        assertEquals("100%", bar.zoomLabel.getText());
        pick(2);
        assertEquals(pane.getFitWidthScale(), pane.getScale(), 0);
        pick(3);
        assertEquals(pane.getFitHeightScale(), pane.getScale(), 0);
        // Going to 100% first makes Fit Image a real change, which must return exactly the
        // starting fit scale.
        pick(0);
        pick(1);
        assertEquals(pane.getFitScale(), pane.getScale(), 0);
        assertEquals(fit, pane.getScale(), 0);
    }

    @Test
    void panToolDragsTheImageWithinItsEdges() throws Exception {
        start(2000, 1500, "");
        PanTool pan = h.find(PanTool.class);
        // Right after start the pan tool is expected to be selected and the View tab open.
        assertTrue(pan.isSelected());
        JTabbedPane tabs = h.find(JTabbedPane.class);
        assertEquals("View", tabs.getTitleAt(tabs.getSelectedIndex()));
        // At scale 1 canvas pixels equal image pixels, so the drag distances below map one to one
        // onto the view position.
        edt(() -> { bar.applyScale(1); return null; });
        ViewerHarness.idle();
        Component view = pane.getViewport();
        Point start = pane.getViewport().getViewPosition();
        drag(view, 300, 300, -50, -30);
        // Content follows the pointer, so dragging left by 50 and up by 30 moves the view position
        // right by 50 and down by 30.
        assertEquals(new Point(start.x + 50, start.y + 30), pane.getViewport().getViewPosition());
        drag(view, 300, 300, -3000, -3000);
        Dimension extent = pane.getViewport().getExtentSize();
        // A 3000 px drag stops at the far edge, the image size minus the visible extent.
        assertEquals(new Point(2000 - extent.width, 1500 - extent.height), pane.getViewport().getViewPosition());
        drag(view, 300, 300, 3000, 3000);
        // Dragging the other way stops at the origin.
        assertEquals(new Point(0, 0), pane.getViewport().getViewPosition());
    }

    /** Each band of the ladder has its own step; results are clamped to the limits. */
    @Test
    void zoomStepClimbsTheLadderWithinTheLimits() throws Exception {
        start(2000, 1500, "");
        // Each row holds a start scale and the expected result of one step in and one step out.
        // 0.3635 lies between ladder values and snaps to its neighbours 0.4 and 0.35. With no
        // limits given, 12 cannot step further in and 0.02 cannot step further out.
        double[][] rows = { // from, in, out
                { 0.05, 0.06, 0.04 }, { 0.1, 0.125, 0.09 }, { 0.25, 0.3, 0.225 }, { 0.5, 0.6, 0.45 },
                { 1, 1.25, 0.9 }, { 2, 2.5, 1.75 }, { 4, 5, 3.5 }, { 8, 10, 7 }, { 0.3635, 0.4, 0.35 },
                { 0.025, 0.03, 0.02 }, { 11, 12, 10 }, { 12, 12, 10 }, { 0.02, 0.03, 0.02 } };
        for (double[] row : rows)
            for (int amount : new int[] { 1, -1 }) {
                // applyScale and zoomStep run in one event-thread task, so nothing else runs
                // between setting the scale and stepping it.
                double scale = edt(() -> {
                    bar.applyScale(row[0]);
                    bar.zoomStep(amount);
                    return pane.getScale();
                });
                // The message names the start scale and direction of a failing row.
                assertEquals(row[amount > 0 ? 1 : 2], scale, 0, row[0] + " by " + amount);
            }
    }

    /** Positions 0..100 map exponentially onto minZoom..maxZoom. */
    @Test
    void sliderPositionsMapOntoTheZoomRange() throws Exception {
        start(2000, 1500, "\"minZoom\": 10, \"maxZoom\": 1000");
        ZoomSlider slider = bar.slider;
        // scaleAt(p) is min times (max / min) to the power p / 100: with 0.1 and 10, p = 50 gives
        // 0.1 x 100^0.5 = 1 and p = 75 gives 0.1 x 100^0.75 = sqrt(10).
        assertEquals(0.1, slider.scaleAt(0), 1e-12);
        assertEquals(1, slider.scaleAt(50), 1e-12);
        assertEquals(10, slider.scaleAt(100), 1e-12);
        assertEquals(Math.sqrt(10), slider.scaleAt(75), 1e-12);
        edt(() -> { bar.applyScale(1); return null; });
        // Setting the scale moves the slider to the matching position.
        assertEquals(50, slider.getValue());
    }

    /** A fit scale makes that side fill the view without a scroll bar across it. */
    @Test
    void fitScalesFillTheViewWithoutScrollingThatSide() throws Exception {
        start(1200, 2000, "");
        // The image is tall, 1200 x 2000: Fit Width fills the width, and Fit Image, limited here
        // by the height, leaves no vertical bar.
        pick(2);
        ViewerHarness.idle();
        assertFalse(pane.getHorizontalScrollBar().isVisible());
        assertEquals(pane.getViewport().getExtentSize().width, pane.getDocumentSize().width);
        pick(1);
        ViewerHarness.idle();
        assertFalse(pane.getVerticalScrollBar().isVisible());
        assertEquals(pane.getViewport().getExtentSize().height, pane.getDocumentSize().height);

        // A wide 2000 x 600 image swaps the roles: Fit Height fills the height, and Fit Image is
        // limited by the width.
        start(2000, 600, "");
        pick(3);
        ViewerHarness.idle();
        assertFalse(pane.getVerticalScrollBar().isVisible());
        assertEquals(pane.getViewport().getExtentSize().height, pane.getDocumentSize().height);
        pick(1);
        ViewerHarness.idle();
        assertFalse(pane.getHorizontalScrollBar().isVisible());
        assertEquals(pane.getViewport().getExtentSize().width, pane.getDocumentSize().width);
    }
}
