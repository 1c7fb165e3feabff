/*
 * Each test starts a viewer in author mode on a 400 by 300 image whose annotation file is saved at
 * width 400, so shapes load unscaled. Tests speak in image coordinates; the mouse helpers multiply
 * by the zoom z read at start and post events at the applet, so they pass through the viewer's own
 * listeners. Actions that may open a modal dialog run through invokeLater, and answer waits for
 * the dialog by title, fills it, presses a button and waits for it to close. Results are read on
 * the event thread from the canvas, the key list and the navigator's views.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Drawing and editing shapes in author mode, through the viewer's own tools and mouse events. */
class DrawShapesTest {
    /**
     * A spot centred at (100,100) with radius 40, labelled and shown in the key; its box runs from
     * 60 to 140 on each axis.
     */
    static final String SPOT = "<spot x=\"100.0\" y=\"100.0\" radius=\"40.0\" stroke=\"2.0\" key=\"true\">"
        + "<label name=\"Spot\"><description>s</description></label></spot>";
    /**
     * A triangle with corners (200,50), (300,50) and (250,150); the point (250,80) lies inside it.
     */
    static final String AREA = "<area stroke=\"2.0\" key=\"true\"><label name=\"Area\"><description>a</description></label><vertices>"
        + "<vertex x=\"200.0\" y=\"50.0\"/><vertex x=\"300.0\" y=\"50.0\"/><vertex x=\"250.0\" y=\"150.0\"/>"
        + "</vertices></area>";
    /**
     * An arrow from (100,200) to (200,250); the point (175,237) lies on it, three quarters of the
     * way along.
     */
    static final String ARROW = "<arrow fx=\"100.0\" fy=\"200.0\" hx=\"200.0\" hy=\"250.0\" stroke=\"2.0\" "
        + "key=\"true\"><label name=\"Arrow\"><description>r</description></label></arrow>";

    ViewerHarness h;
    ShapeLayeredPane doc;
    /**
     * Document pixels per image unit, read once at start; the helpers multiply image coordinates
     * by it.
     */
    double z;
    /** The right button's popup trigger comes with its release, not its press, as on some platforms. */
    boolean releaseTrigger;

    void start(String pois) throws Exception {
        // The file's width matches the image's, so no shape is rescaled on load.
        h = new ViewerHarness().image(400, 300, "\"annotations\": \"a.xml\"")
            .write("a.xml", "<map width=\"400.0\"><pois>" + pois + "</pois></map>")
            .param("author", "yes").started();
        doc = h.find(ShapeLayeredPane.class);
        z = doc.getZoom();
    }

    @AfterEach
    void close() throws Exception {
        if (h != null)
            h.close();
    }

    static <T> T edt(java.util.concurrent.Callable<T> task) throws Exception {
        return ViewerHarness.onEdt(task);
    }

    void tool(Class<? extends AbstractButton> type) throws Exception {
        // Clicked on the event thread; a selected tool then takes the document's mouse events.
        edt(() -> { h.find(type).doClick(); return null; });
    }

    /** Posts a mouse event at (x, y) of c to the applet, which hands it on as a real one. */
    void mouse(Component c, int id, double x, double y, int button, int clicks) throws Exception {
        // Rounded to whole pixels, so positions read back may be off by about a pixel, hence the
        // tolerances in the tests.
        Point p = edt(() -> SwingUtilities.convertPoint(c, (int) Math.round(x), (int) Math.round(y), h.viewer));
        // Only presses and drags carry a button-down mask; drags pass button 0 and take the first
        // button's mask, and releases carry none.
        int mask = (id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED)
            ? InputEvent.getMaskForButton(button == 0 ? 1 : button) : 0;
        // Only the right button is a popup trigger, on its press or, with releaseTrigger, on its
        // release.
        boolean trigger = button == 3 && (releaseTrigger ? id == MouseEvent.MOUSE_RELEASED : id == MouseEvent.MOUSE_PRESSED);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(h.viewer, id,
            System.currentTimeMillis(), mask, p.x, p.y, clicks, trigger, button));
        ViewerHarness.idle();
    }

    /** Press, drag and release from a to b, in image coordinates, moving as a hand does: 2 pixels a step. */
    void drag(double ax, double ay, double bx, double by) throws Exception {
        mouse(doc, MouseEvent.MOUSE_PRESSED, ax * z, ay * z, 1, 1);
        // Steps of 2 pixels: a drag of 50 units at zoom 1 makes 25 drag events, the last landing
        // on b.
        int steps = (int) Math.ceil(Math.hypot(bx - ax, by - ay) * z / 2);
        for (int i = 1; i <= steps; i++)
            mouse(doc, MouseEvent.MOUSE_DRAGGED, (ax + (bx - ax) * i / steps) * z, (ay + (by - ay) * i / steps) * z, 0, 0);
        mouse(doc, MouseEvent.MOUSE_RELEASED, bx * z, by * z, 1, 1);
    }

    void click(double x, double y, int clicks) throws Exception {
        // The click count, 2 for a double click, goes on all three events.
        mouse(doc, MouseEvent.MOUSE_PRESSED, x * z, y * z, 1, clicks);
        mouse(doc, MouseEvent.MOUSE_RELEASED, x * z, y * z, 1, clicks);
        mouse(doc, MouseEvent.MOUSE_CLICKED, x * z, y * z, 1, clicks);
    }

    static JDialog dialog(String title) {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                return (JDialog) w;
        return null;
    }

    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            // With text null any component of the type matches, otherwise only a button with
            // exactly that text; the search is depth first, so the first match in component order
            // wins.
            if (type.isInstance(k) && (text == null || k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())))
                return type.cast(k);
            if (k instanceof Container) {
                T found = find((Container) k, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Waits for the modal dialog with this title, names the shape if asked, and clicks a button. */
    static void answer(String title, String name, String button) throws Exception {
        ViewerHarness.waitFor(() -> dialog(title) != null);
        edt(() -> {
            if (name != null)
                find(dialog(title), JTextField.class, null).setText(name);
            find(dialog(title), AbstractButton.class, button).doClick();
            return null;
        });
        // Waits for the dialog to close, so the next step sees what the button did.
        ViewerHarness.waitFor(() -> dialog(title) == null);
    }

    /** The names in the key, top to bottom. */
    List<String> keyNames() throws Exception {
        return edt(() -> {
            JList list = ViewerHarness.find(h.find(LegendPanel.class), JList.class);
            List<String> names = new ArrayList<String>();
            // The key's entries are the shapes themselves, each read through its label's name.
            for (int i = 0; i < list.getModel().getSize(); i++)
                names.add(((AnnotationShape) list.getModel().getElementAt(i)).getGroup().getName());
            return names;
        });
    }

    /** The navigator's view of a shape, or null. */
    Component view(AnnotationShape shape) throws Exception {
        return edt(() -> {
            // Each view kind holds its shape in a field, matched by identity; null means the
            // navigator no longer shows the shape, as after a delete.
            for (Component c : h.find(ShapeLayerPane.class).getComponents())
                if (c instanceof SpotView && ((SpotView) c).spot == shape || c instanceof ShapeView
                    && ((ShapeView) c).shape == shape || c instanceof ShapeComponent && ((ShapeComponent) c).shape == shape)
                    return c;
            return null;
        });
    }

    AnnotationShape shape(int i) throws Exception {
        // Index 0 is the front shape, where a newly drawn shape goes.
        return edt(() -> (AnnotationShape) doc.getShapes().get(i));
    }

    /** The navigator's view of the shape lies where the shape's layout puts it at that scale. */
    void navigatorFollows(AnnotationShape s) throws Exception {
        double scale = h.find(ShapeLayerPane.class).getScale();
        // The layout at the navigator's scale gives the bounds its view should have after each
        // edit.
        Rectangle expected = edt(() -> (s instanceof Area ? ((Area) s).computeLayout(scale)
            : s instanceof ArrowAnnotation ? ((ArrowAnnotation) s).computeLayout(scale)
            : ((CircleAnnotation) s).computeLayout(scale)).getContainerBounds());
        assertEquals(expected, view(s).getBounds(), s.getClass().getSimpleName());
    }

    /** A key pressed on the shape, which the selection made the frame's focus owner (Xvfb has no
     * window manager to hand the focus back to the frame after a dialog). */
    void key(AnnotationShape shape, int code) throws Exception {
        ViewerHarness.waitFor(() -> h.frame.getMostRecentFocusOwner() == shape);
        // Dispatched later because Enter and Delete open modal dialogs that would hold the event
        // thread until answered.
        SwingUtilities.invokeLater(() -> shape.dispatchEvent(new KeyEvent(shape, KeyEvent.KEY_PRESSED,
            System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
        ViewerHarness.idle();
    }

    /** Right-presses at (x, y) and picks an item of the popup menu; later, as it may open a modal dialog. */
    void popup(double x, double y, String item) throws Exception {
        mouse(doc, MouseEvent.MOUSE_PRESSED, x * z, y * z, 3, 1);
        mouse(doc, MouseEvent.MOUSE_RELEASED, x * z, y * z, 3, 1);
        SwingUtilities.invokeLater(() -> {
            // The open popup is the root of the selected menu path; it is closed before its item
            // runs.
            ShapePopupMenu menu = (ShapePopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            menu.setVisible(false);
            find(menu, AbstractButton.class, item).doClick();
        });
        ViewerHarness.idle();
    }

    /** Clicks a button of the message bar; later, as it may open a modal dialog. */
    void barButton(String text) throws Exception {
        SwingUtilities.invokeLater(() -> find(h.find(MessagePanel.class), AbstractButton.class, text).doClick());
        ViewerHarness.idle();
    }

    @Test
    void spotToolDrawsCircleWhoseRadiusFollowsThePointer() throws Exception {
        start("");
        tool(SpotToolButton.class);
        // Press at (100,80) and release at (130,120): the centre stays at the press point and the
        // radius is hypot(30, 40) = 50.
        drag(100, 80, 130, 120);
        // Finishing a shape opens the naming dialog, and the spot is listed in the key under the
        // name given.
        answer("Point of Interest", "New spot", "Save");
        CircleAnnotation spot = (CircleAnnotation) shape(0);
        assertEquals(100, spot.getCenter().x, 1);
        assertEquals(80, spot.getCenter().y, 1);
        assertEquals(50, spot.getRadius(), 1.5);
        assertNotNull(view(spot));
        assertEquals(List.of("New spot"), keyNames());
    }

    @Test
    void areaToolAddsVerticesAndClosesOnTheFirst() throws Exception {
        start("");
        tool(AddVertexButton.class);
        // The first vertex, at (50,50).
        click(50, 50, 1);
        // The press adds the second vertex at (100,40) and the drag carries it to (150,60), where
        // it stays.
        drag(100, 40, 150, 60);
        click(120, 140, 1);
        // Pressing on the first vertex closes the area and opens the dialog during the press, so
        // it is answered before the release is sent.
        mouse(doc, MouseEvent.MOUSE_PRESSED, 50 * z, 50 * z, 1, 1);
        answer("Point of Interest", "New area", "Save");
        mouse(doc, MouseEvent.MOUSE_RELEASED, 50 * z, 50 * z, 1, 1);
        Area area = (Area) shape(0);
        assertTrue(area.isClosed());
        assertEquals(3, area.getVertices().size());
        ResizeHandle second = (ResizeHandle) area.getVertices().get(1);
        assertEquals(150, second.getPosition().x, 1);
        assertEquals(60, second.getPosition().y, 1);
        assertNotNull(view(area));
        assertEquals(List.of("New area"), keyNames());
        // With the tool still selected, a click elsewhere starts a new, open area in front of the
        // closed one.
        click(300, 200, 1);
        assertEquals(2, doc.getShapes().size());
        assertFalse(((Area) shape(0)).isClosed());
    }

    @Test
    void arrowToolDrawsFromPressToPointer() throws Exception {
        start("");
        tool(ArrowToolButton.class);
        drag(100, 100, 200, 150);
        ViewerHarness.waitFor(() -> dialog("Point of Interest") != null);
        // Unticks Show in key, so the arrow is saved but the key stays empty.
        edt(() -> { find(dialog("Point of Interest"), JCheckBox.class, "Show in key").doClick(); return null; });
        answer("Point of Interest", "New arrow", "Save");
        ArrowAnnotation arrow = (ArrowAnnotation) shape(0);
        assertEquals(100, arrow.getStartHandle().getModelPoint().x, 1);
        assertEquals(100, arrow.getStartHandle().getModelPoint().y, 1);
        assertEquals(200, arrow.getEndHandle().getPosition().x, 1);
        assertEquals(150, arrow.getEndHandle().getPosition().y, 1);
        assertNotNull(view(arrow));
        assertEquals(List.of(), keyNames());
    }

    @Test
    void selectToolSelectsAndClears() throws Exception {
        start(SPOT + "<area key=\"true\"><label name=\"Under\"><description>u</description></label><vertices>"
            + "<vertex x=\"130.0\" y=\"130.0\"/><vertex x=\"200.0\" y=\"130.0\"/><vertex x=\"130.0\" y=\"200.0\"/>"
            + "</vertices></area>");
        tool(SelectToolButton.class);
        CircleAnnotation spot = (CircleAnnotation) shape(0);
        MessagePanel bar = h.find(MessagePanel.class);
        click(100, 100, 1);
        // Selection shows the spot's edge handle, and the bar shows its name, its icon and the
        // four action buttons.
        assertTrue(edt(() -> spot.isSelected() && find(spot, EdgeHandle.class, null).isVisible()));
        assertEquals("Spot", edt(() -> find(bar, CenteredLabel.class, null).getText()));
        assertSame(spot.getIcon(), edt(() -> find(bar, CenteredLabel.class, null).getIcon()));
        for (String b : new String[] { "Edit\u2026", "Move Forward", "Move Back", "Delete" })
            assertNotNull(find(bar, AbstractButton.class, b), b);
        // (137,137) is about 52 units from the spot's centre, beyond its radius 40, yet inside the
        // triangle with corners (130,130), (200,130) and (130,200).
        Area under = (Area) shape(1);
        click(137, 137, 1); // in the spot's box but outside its circle: the area beneath
        assertTrue(edt(() -> under.isSelected() && !spot.isSelected()));
        assertEquals("Under", edt(() -> find(bar, CenteredLabel.class, null).getText()));
        // A click on empty image clears the selection, hides the handles and empties the bar.
        click(300, 250, 1);
        assertFalse(edt(() -> under.isSelected() || find(under, ResizeHandle.class, null).isVisible()));
        assertNull(find(bar, AbstractButton.class, "Delete"));
        assertNull(edt(() -> find(bar, CenteredLabel.class, null).getText()));
    }

    @Test
    void draggingMovesShapesAndTheirHandles() throws Exception {
        start(SPOT + AREA + ARROW);
        tool(SelectToolButton.class);
        CircleAnnotation spot = (CircleAnnotation) shape(0);
        Area area = (Area) shape(1);
        ArrowAnnotation arrow = (ArrowAnnotation) shape(2);
        click(100, 100, 1);
        // Dragging the selected spot by (20,10) moves its centre to (120,110).
        drag(100, 100, 120, 110);
        assertEquals(120, spot.getCenter().x, 1);
        assertEquals(110, spot.getCenter().y, 1);
        navigatorFollows(spot);
        drag(160, 110, 170, 110); // east edge handle
        // The east handle sits at the centre plus the radius, 120 + 40 = 160; moving it 10 further
        // gives radius 50.
        assertEquals(50, spot.getRadius(), 1);
        navigatorFollows(spot);
        click(250, 80, 1);
        // Dragging inside the selected area by (-20,20) moves the whole area, so the third vertex
        // goes from (250,150) to (230,170), where the next drag takes it.
        drag(250, 80, 230, 100);
        assertEquals(180, ((ResizeHandle) area.getVertices().get(0)).getPosition().x, 1);
        navigatorFollows(area);
        drag(230, 170, 240, 190); // third vertex
        ResizeHandle third = (ResizeHandle) area.getVertices().get(2);
        assertEquals(240, third.getPosition().x, 1);
        assertEquals(190, third.getPosition().y, 1);
        navigatorFollows(area);
        click(175, 237, 1);
        // Dragging the arrow's line by (10,-10) moves both ends, the start from (100,200) to
        // (110,190) and the end to (210,240), where the next drag takes it.
        drag(175, 237, 185, 227);
        assertEquals(110, arrow.getStartHandle().getModelPoint().x, 1);
        navigatorFollows(arrow);
        drag(210, 240, 250, 280); // end handle
        assertEquals(250, arrow.getEndHandle().getPosition().x, 1);
        assertEquals(280, arrow.getEndHandle().getPosition().y, 1);
        navigatorFollows(arrow);
    }

    /** The pointer's places stay fixed on the applet, as a hand's do, while the bar gains and loses buttons. */
    @Test
    void theViewStaysUnderThePointerWhenTheMessageBarShowsButtons() throws Exception {
        start(SPOT);
        tool(SelectToolButton.class);
        java.util.concurrent.Callable<Point> origin = () -> SwingUtilities.convertPoint(doc, 0, 0, h.viewer);
        Point before = edt(origin);
        double x = before.x + 100 * z, y = before.y + 100 * z;
        // Points are given on the applet from the document's first origin, so they stay fixed
        // there even if the document moves.
        mouse(h.viewer, MouseEvent.MOUSE_PRESSED, x, y, 1, 1);
        for (int i = 1; i <= 25; i++)
            mouse(h.viewer, MouseEvent.MOUSE_DRAGGED, x + 2 * i, y, 0, 0);
        mouse(h.viewer, MouseEvent.MOUSE_RELEASED, x + 50, y, 1, 1);
        java.awt.geom.Point2D.Double centre = ((CircleAnnotation) shape(0)).getCenter();
        assertEquals(100 + 50 / z, centre.x, 1);
        assertEquals(100, centre.y, 1);
        // Selecting the spot adds buttons to the bar, yet the document stays at the same place on
        // the applet.
        assertEquals(before, edt(origin));
        // The second tab holds the measure button; a click then starts a measuring line, whose
        // length and Clear button fill the bar.
        edt(() -> { h.find(javax.swing.JTabbedPane.class).setSelectedIndex(1); h.find(MeasureButton.class).doClick(); return null; });
        click(50, 50, 1);
        assertEquals(before, edt(origin));
        barButton("Clear");
        assertEquals(before, edt(origin));
        // Buttons set from outside must be laid out after one idle pass, without waiting for a
        // later event.
        javax.swing.JButton shown = new javax.swing.JButton("Shown");
        edt(() -> { h.find(MessagePanel.class).setButtons(new javax.swing.JButton[] { shown }); return null; });
        ViewerHarness.idle();
        assertTrue(edt(() -> shown.getWidth() > 0), "laid out at once");
    }

    @Test
    void enterAndDoubleClickOpenTheDialogAndDeleteAsksFirst() throws Exception {
        start(SPOT + AREA + ARROW);
        tool(SelectToolButton.class);
        CircleAnnotation spot = (CircleAnnotation) shape(0);
        click(100, 100, 1);
        // Enter on the selected spot opens its dialog; renaming changes only its own key entry.
        key(spot, KeyEvent.VK_ENTER);
        answer("Point of Interest", "Renamed", "Save");
        assertEquals(List.of("Renamed", "Area", "Arrow"), keyNames());
        click(100, 100, 1);
        // A double click on the selected spot opens the dialog too.
        click(100, 100, 2);
        answer("Point of Interest", null, "Cancel");
        barButton("Edit\u2026");
        answer("Point of Interest", null, "Cancel");
        // Delete asks first, and Cancel keeps all three shapes.
        key(spot, KeyEvent.VK_DELETE);
        ViewerHarness.waitFor(() -> dialog("Delete Shape") != null);
        assertEquals("Delete this shape?", edt(() -> find(dialog("Delete Shape"), JOptionPane.class, null).getMessage()));
        answer("Delete Shape", null, "Cancel");
        assertEquals(3, doc.getShapes().size());
        // Backspace deletes as Delete does, and the navigator drops the spot's view.
        key(spot, KeyEvent.VK_BACK_SPACE);
        answer("Delete Shape", null, "Delete");
        assertFalse(doc.getShapes().contains(spot));
        assertNull(view(spot));
        // With the spot gone the area is the front shape, and the bar's Delete button removes it
        // after the same question.
        Area area = (Area) shape(0);
        click(250, 80, 1);
        barButton("Delete");
        answer("Delete Shape", null, "Delete");
        assertNull(view(area));
        ArrowAnnotation arrow = (ArrowAnnotation) shape(0);
        // The arrow goes through the popup's Delete item, leaving no shapes and an empty key.
        popup(175, 237, "Delete");
        answer("Delete Shape", null, "Delete");
        assertTrue(doc.getShapes().isEmpty());
        assertNull(view(arrow));
        assertEquals(List.of(), keyNames());
    }

    @Test
    void popupAndMoveButtonsChangeTheStackingOrder() throws Exception {
        start(SPOT + AREA + ARROW);
        tool(SelectToolButton.class);
        // The key starts as Spot, Area, Arrow from the front, and each move shifts a shape by one
        // place.
        click(175, 237, 1);
        barButton("Move Forward");
        assertEquals(List.of("Spot", "Arrow", "Area"), keyNames());
        // Move Back from the popup shifts the spot one place down.
        popup(100, 100, "Move Back");
        assertEquals(List.of("Arrow", "Spot", "Area"), keyNames());
        click(100, 100, 1);
        barButton("Move Back");
        assertEquals(List.of("Arrow", "Area", "Spot"), keyNames());
        // From here the popup opens on the right button's release, and picking from it still
        // works.
        releaseTrigger = true;
        popup(250, 80, "Move Forward");
        assertEquals(List.of("Area", "Arrow", "Spot"), keyNames());
    }
}
