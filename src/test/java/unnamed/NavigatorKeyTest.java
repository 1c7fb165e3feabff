package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static unnamed.ViewerHarness.*;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The navigator, Show Labels, the key and the hover tips. */
class NavigatorKeyTest {
    /** A spot near the bottom right, an area near the top right and a nameless arrow out of the key. */
    static final String XML = "<map width=\"1000\"><pois>"
        + "<spot x=\"850\" y=\"700\" radius=\"60\" stroke=\"4\" color=\"ffcc00\" opacity=\"20\" key=\"true\"><label name=\"Spot A\"><description>Round one.</description></label></spot>"
        + "<area stroke=\"3\" color=\"00ffff\" opacity=\"30\" key=\"true\"><label name=\"Area B\"><description>Three sides.</description></label><vertices><vertex x=\"600\" y=\"100\"/><vertex x=\"900\" y=\"150\"/><vertex x=\"800\" y=\"400\"/></vertices></area>"
        + "<arrow fx=\"100\" fy=\"500\" hx=\"300\" hy=\"600\" stroke=\"4\" color=\"ff0000\" opacity=\"100\" key=\"false\"><label name=\"\"><description/></label></arrow>"
        + "</pois></map>";

    ViewerHarness h;
    Canvas nav;
    JViewport viewport;

    void start(boolean author) throws Exception {
        h = new ViewerHarness().image(1000, 800, "\"annotations\": \"a.xml\"").write("a.xml", XML)
            .param("author", author ? "yes" : "no").started();
        nav = h.find(Canvas.class);
        viewport = h.find(ZoomScrollPane.class).getViewport();
    }

    @AfterEach
    void close() throws Exception {
        if (h != null)
            h.close();
    }

    /** Clicks the button of this type (the zoom bar's, a tool's) so many times. */
    void click(Class<? extends AbstractButton> type, int clicks) throws Exception {
        for (int i = 0; i < clicks; i++)
            onEdt(() -> { h.find(type).doClick(); return null; });
        idle();
    }

    static void send(Component c, int id, int x, int y) throws Exception {
        onEdt(() -> {
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_MOVED ? 0
                : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        idle();
    }

    /** The blue frame is where the view rectangle falls in the navigator, to a pixel or two. */
    void assertFrameMatchesView() throws Exception {
        onEdt(() -> {
            Rectangle v = viewport.getViewRect();
            double sx = (double) nav.getWidth() / viewport.getViewSize().width;
            double sy = (double) nav.getHeight() / viewport.getViewSize().height;
            Rectangle f = nav.indicator.getBounds();
            assertEquals(v.x * sx, f.x, 2, "x");
            assertEquals(v.y * sy, f.y, 2, "y");
            assertEquals(v.width * sx, f.width, 2, "width");
            assertEquals(v.height * sy, f.height, 2, "height");
            return null;
        });
    }

    <T> T shape(Class<T> type) {
        return find(h.find(ShapeLayeredPane.class), type);
    }

    @Test
    void navigatorShowsWholeImageAndFrameFollowsView() throws Exception {
        start(false);
        ShapeLayerPane map = h.find(ShapeLayerPane.class);
        onEdt(() -> {
            assertEquals(new Dimension(116, 93), map.getSize());
            assertEquals(3, map.getComponentsInLayer(1).length);
            // the spot at (850, 700) is drawn small around (99, 81)
            Rectangle spot = find(map, SpotView.class).getBounds();
            assertEquals(99, spot.getCenterX(), 2);
            assertEquals(81, spot.getCenterY(), 2);
            // the whole image fits, so the frame covers the whole navigator
            assertEquals(new Rectangle(nav.getSize()), nav.indicator.getBounds());
            return null;
        });
        click(ZoomInButton.class, 3);
        assertFrameMatchesView();
        // panning with the View tab's hand tool
        EditorPane view = h.find(EditorPane.class);
        Point p = onEdt(() -> viewport.getViewPosition());
        send(view, MouseEvent.MOUSE_PRESSED, p.x + 200, p.y + 200);
        send(view, MouseEvent.MOUSE_DRAGGED, p.x + 250, p.y + 280);
        send(view, MouseEvent.MOUSE_RELEASED, p.x + 250, p.y + 280);
        assertEquals(new Point(p.x - 50, p.y - 80), onEdt(() -> viewport.getViewPosition()));
        assertFrameMatchesView();
    }

    @Test
    void draggingFrameOrPressingNavigatorMovesView() throws Exception {
        start(false);
        click(ZoomInButton.class, 3);
        Rectangle f = onEdt(() -> nav.indicator.getBounds());
        send(nav.indicator, MouseEvent.MOUSE_PRESSED, 5, 5);
        send(nav.indicator, MouseEvent.MOUSE_DRAGGED, 15, 10);
        send(nav.indicator, MouseEvent.MOUSE_RELEASED, 15, 10);
        assertEquals(new Point(f.x + 10, f.y + 5), onEdt(() -> nav.indicator.getLocation()));
        assertFrameMatchesView();
        // a press elsewhere centres the frame there, a drag goes on moving it, and the view follows
        send(nav, MouseEvent.MOUSE_PRESSED, 60, 50);
        send(nav, MouseEvent.MOUSE_DRAGGED, 64, 53);
        send(nav, MouseEvent.MOUSE_RELEASED, 64, 53);
        onEdt(() -> {
            Rectangle g = nav.indicator.getBounds();
            assertEquals(64, g.getCenterX(), 1);
            assertEquals(53, g.getCenterY(), 1);
            return null;
        });
        assertFrameMatchesView();
    }

    /** Whether every shape of the main view and every view of the navigator has the given visibility. */
    boolean shapesShown(boolean shown) {
        for (Component c : h.find(ShapeLayeredPane.class).getComponents())
            if (c instanceof AnnotationShape && c.isVisible() != shown)
                return false;
        for (Component c : h.find(ShapeLayerPane.class).getComponents())
            if (c instanceof BaseComponent && c.isVisible() != shown)
                return false;
        return true;
    }

    @Test
    void showLabelsHidesAndShowsShapesAndGreysKey() throws Exception {
        start(false);
        JCheckBox box = find(h.find(LabelsPanel.class), JCheckBox.class);
        JList key = find(h.find(LegendPanel.class), JList.class);
        assertTrue(onEdt(() -> shapesShown(true) && key.isEnabled()));
        onEdt(() -> { box.doClick(); return null; });
        assertTrue(onEdt(() -> shapesShown(false) && !key.isEnabled()));
        onEdt(() -> { box.doClick(); return null; });
        assertTrue(onEdt(() -> shapesShown(true) && key.isEnabled()));
    }

    /** The names the key lists, as its renderer shows them. */
    String keyNames(JList key) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < key.getModel().getSize(); i++) {
            String name = ((JLabel) key.getCellRenderer().getListCellRendererComponent(key,
                key.getModel().getElementAt(i), i, false, false)).getText();
            names.append(name == null ? "" : name).append(';');
        }
        return names.toString();
    }

    @Test
    void keyListsShapesByNameAndChoosingOneShowsIt() throws Exception {
        start(false);
        JList key = find(h.find(LegendPanel.class), JList.class);
        assertEquals("Spot A;Area B;", onEdt(() -> keyNames(key)));
        onEdt(() -> {
            // A look with white selection text: a row drawn after a selected one is not left white.
            key.setSelectionForeground(Color.white);
            ListCellRenderer r = key.getCellRenderer();
            r.getListCellRendererComponent(key, key.getModel().getElementAt(0), 0, true, false);
            Component row = r.getListCellRendererComponent(key, key.getModel().getElementAt(1), 1, false, false);
            assertEquals(key.getForeground(), row.getForeground());
            return null;
        });
        click(ZoomInButton.class, 6);
        onEdt(() -> { viewport.setViewPosition(new Point(0, 0)); return null; });
        CircleAnnotation spot = shape(CircleAnnotation.class);
        assertFalse(onEdt(() -> viewport.getViewRect().intersects(spot.getBounds())));
        Rectangle cell = onEdt(() -> key.getCellBounds(0, 0));
        send(key, MouseEvent.MOUSE_PRESSED, cell.x + 5, cell.y + 5);
        send(key, MouseEvent.MOUSE_RELEASED, cell.x + 5, cell.y + 5);
        onEdt(() -> {
            assertTrue(viewport.getViewRect().contains(spot.getBounds()));
            assertEquals(-1, key.getSelectedIndex());
            return null;
        });
        assertFrameMatchesView();
    }

    /** Moves the pointer onto c at (x, y) of c; returns the point in the editor's coordinates. */
    Point hover(Component c, int x, int y) throws Exception {
        send(c, MouseEvent.MOUSE_MOVED, x, y);
        return onEdt(() -> SwingUtilities.convertPoint(c, x, y, h.find(EditorPane.class)));
    }

    @Test
    void hoverOverNamedShapeShowsTipBesidePointer() throws Exception {
        start(false);
        Area area = shape(Area.class);
        AnnotationPanel tip = area.getGroup();
        // (650, 130) of the image lies inside the triangle
        double s = h.find(ZoomScrollPane.class).getScale();
        int x = (int) (650 * s) - area.getX(), y = (int) (130 * s) - area.getY();
        send(area, MouseEvent.MOUSE_ENTERED, x, y);
        Point p = hover(area, x, y);
        onEdt(() -> {
            assertTrue(tip.isVisible());
            assertEquals(new Point(p.x - 10, p.y + 20), tip.getLocation());
            return null;
        });
        // the corner of its box is off the triangle
        hover(area, 1, area.getHeight() - 2);
        assertFalse(onEdt(() -> tip.isVisible()));
        hover(area, x, y);
        send(area, MouseEvent.MOUSE_EXITED, x, y);
        assertFalse(onEdt(() -> tip.isVisible()));
    }

    @Test
    void tipStaysInViewAndShowsOnlyForNamedShapesWithTheViewTool() throws Exception {
        start(false);
        CircleAnnotation spot = shape(CircleAnnotation.class);
        AnnotationPanel tip = spot.getGroup();
        // below the spot's centre, near the bottom right of the view: the tip goes left and above
        Point p = hover(spot, spot.getWidth() / 2, spot.getHeight() / 2 + 30);
        onEdt(() -> {
            Rectangle v = viewport.getViewRect();
            assertTrue(tip.isVisible());
            assertEquals(v.x + v.width, tip.getX() + tip.getWidth());
            assertEquals(p.y - 10, tip.getY() + tip.getHeight());
            return null;
        });
        // the arrow has neither name nor description
        ArrowAnnotation arrow = shape(ArrowAnnotation.class);
        onEdt(() -> { tip.setVisible(false); return null; });
        int x = 0;
        while (!arrow.hitTest(new Point(x, arrow.getHeight() / 2)))
            x++;
        hover(arrow, x, arrow.getHeight() / 2);
        assertFalse(onEdt(() -> arrow.getGroup().isVisible() || tip.isVisible()));
        // with the Measure tab's tool chosen the shapes show no tips
        click(MeasureButton.class, 1);
        hover(spot, spot.getWidth() / 2, spot.getHeight() / 2);
        assertFalse(onEdt(() -> tip.isVisible()));
    }

    @Test
    void frameIsClampedToNavigatorAndPinnedToItsEdges() throws Exception {
        start(false);
        Rectangle all = onEdt(() -> new Rectangle(nav.getSize()));
        // a view smaller than the viewport: the frame fills the navigator
        click(ZoomOutButton.class, 1);
        assertEquals(all, onEdt(() -> nav.indicator.getBounds()));
        click(ZoomInButton.class, 4);
        onEdt(() -> { viewport.setViewPosition(new Point(500, 500)); return null; });
        // dragging past the top left stops there
        send(nav.indicator, MouseEvent.MOUSE_PRESSED, 5, 5);
        send(nav.indicator, MouseEvent.MOUSE_DRAGGED, -500, -500);
        send(nav.indicator, MouseEvent.MOUSE_RELEASED, -500, -500);
        assertEquals(new Point(0, 0), onEdt(() -> nav.indicator.getLocation()));
        assertEquals(new Point(0, 0), onEdt(() -> viewport.getViewPosition()));
        // pressing in the far corner puts the frame and the view at the far end
        send(nav, MouseEvent.MOUSE_PRESSED, all.width - 1, all.height - 1);
        send(nav, MouseEvent.MOUSE_RELEASED, all.width - 1, all.height - 1);
        onEdt(() -> {
            Rectangle f = nav.indicator.getBounds();
            assertEquals(new Point(all.width - f.width, all.height - f.height), f.getLocation());
            Rectangle v = viewport.getViewRect();
            assertEquals(viewport.getViewSize(), new Dimension(v.x + v.width, v.y + v.height));
            return null;
        });
    }

    /** Answers the next modal dialog with this title: fill runs on it, then the button with this text is clicked. */
    static void answer(String title, Consumer<Container> fill, String button) {
        new Thread(() -> {
            try {
                waitFor(() -> {
                    for (Window w : Window.getWindows())
                        // a reused option pane takes clicks only once it has been reset on showing
                        if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle())
                            && find(w, JOptionPane.class).getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                            fill.accept((Container) w);
                            button((Container) w, button).doClick();
                            return true;
                        }
                    return false;
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }).start();
    }

    static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            AbstractButton b = child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())
                ? (AbstractButton) child : child instanceof Container ? button((Container) child, text) : null;
            if (b != null)
                return b;
        }
        return null;
    }

    /** Right-clicks the shape and chooses the item of its menu. */
    void menu(AnnotationShape shape, String item) throws Exception {
        onEdt(() -> {
            shape.dispatchEvent(new MouseEvent(shape, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
            JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            MenuSelectionManager.defaultManager().clearSelectedPath();
            button(popup, item).doClick();
            return null;
        });
        idle();
    }

    /** Whether the navigator's views stand in the main view's order, front first. */
    boolean navigatorFollows() {
        List<Object> shown = new ArrayList<Object>();
        for (Component c : h.find(ShapeLayerPane.class).getComponentsInLayer(1))
            shown.add(c instanceof SpotView ? ((SpotView) c).spot
                : c instanceof ShapeView ? ((ShapeView) c).shape : ((ShapeComponent) c).shape);
        return shown.equals(h.find(ShapeLayeredPane.class).getShapes());
    }

    @Test
    void keyAndNavigatorFollowAddEditReorderAndDelete() throws Exception {
        start(true);
        JList key = find(h.find(LegendPanel.class), JList.class);
        ShapeLayeredPane main = h.find(ShapeLayeredPane.class);
        // a new spot drawn with the spot tool, its dialog cancelled
        click(SpotToolButton.class, 1);
        answer("Point of Interest", d -> {}, "Cancel");
        send(main, MouseEvent.MOUSE_PRESSED, 150, 150);
        send(main, MouseEvent.MOUSE_DRAGGED, 180, 150);
        send(main, MouseEvent.MOUSE_RELEASED, 180, 150);
        onEdt(() -> {
            assertEquals(";Spot A;Area B;", keyNames(key));
            assertEquals(4, main.getShapes().size());
            assertTrue(navigatorFollows());
            return null;
        });
        click(SelectToolButton.class, 1);
        // named, coloured and widened in its dialog
        AnnotationShape added = (AnnotationShape) main.getShapes().get(0);
        answer("Point of Interest", d -> {
            find(d, JTextField.class).setText("New D");
            find(d, JSpinner.class).setValue(50.0);
            for (Component swatch : find(d, ColorSwatchPanel.class).getComponents())
                if (swatch instanceof ColorSwatchButton && !((ColorSwatchButton) swatch).isSelected()) {
                    ((ColorSwatchButton) swatch).doClick();
                    break;
                }
        }, "Save");
        menu(added, "Edit...");
        onEdt(() -> {
            assertEquals("New D;Spot A;Area B;", keyNames(key));
            assertNotEquals(Color.black, added.getStrokeColor());
            ShapeLayerPane map = h.find(ShapeLayerPane.class);
            SpotView view = (SpotView) map.getComponentsInLayer(1)[0];
            assertEquals(added.getStrokeColor(), view.strokeColor);
            assertEquals(((CircleAnnotation) added).computeLayout(map.getScale()).getContainerBounds(), view.getBounds());
            return null;
        });
        // the area moved in front of the spot
        Area area = shape(Area.class);
        menu(area, "Move Forward");
        onEdt(() -> {
            assertEquals(1, main.getPosition(area));
            assertEquals("New D;Area B;Spot A;", keyNames(key));
            assertTrue(navigatorFollows());
            return null;
        });
        answer("Delete Shape", d -> {}, "Delete");
        menu(added, "Delete");
        onEdt(() -> {
            assertEquals("Area B;Spot A;", keyNames(key));
            assertEquals(3, h.find(ShapeLayerPane.class).getComponentsInLayer(1).length);
            assertTrue(navigatorFollows());
            return null;
        });
    }
}
