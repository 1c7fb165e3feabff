/*
 * Checks, without a running viewer, the geometry and ordering the shapes compute. Each test builds
 * a document over a blank 400 by 300 image at a chosen zoom, makes shapes through their
 * constructors and compares layouts, bounds, hit tests, vertices and stacking positions with
 * worked values. Container bounds are in pixels at that zoom, while shape bounds and hit points
 * are relative to the container.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

import annotation.geometry.layout.Layout;

/** The rules the drawing and editing jobs rest on: layouts, hit tests, arrow geometry, closing, order. */
class ShapeRulesTest {
    /**
     * Builds a document over a blank image at the given zoom; the first argument is left null.
     */
    static ShapeLayeredPane doc(double zoom) {
        return new ShapeLayeredPane(null, new MessagePanel(),
            new ScaledImage(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), zoom));
    }

    @Test
    void circleLayoutHitTestAndBounds() {
        // Centre (50, 40), radius 10 and stroke 3 at zoom 2: the circle is 40 across with a 6
        // pixel stroke, padded to a 54 box whose corner is (100 - 27, 80 - 27) = (73, 53), so its
        // centre sits at (27, 27) in the box.
        CircleAnnotation spot = new CircleAnnotation(doc(2), 50, 40, 10, 3, 0, 25);
        Layout layout = spot.computeLayout(2);
        assertEquals(new Rectangle(7, 7, 40, 40), layout.getShapeBounds());
        assertEquals(new Rectangle(73, 53, 54, 54), layout.getContainerBounds());
        assertEquals(6, layout.getStrokeWidth());
        assertEquals(new Rectangle(73, 53, 54, 54), spot.getBounds());
        assertTrue(spot.hitTest(new Point(27, 27)));
        assertFalse(spot.hitTest(new Point(9, 9)), "in the box, outside the circle");
        assertEquals(spot.getBounds(), spot.getBoundsAt(2), "at that zoom");
        CircleAnnotation small = new CircleAnnotation(doc(2), 50, 40, 1, 3, 0, 25);
        // A radius of 1 scales to 2, below the 6 pixel stroke, so the radius is raised to 6 and
        // the circle is 12 across.
        assertEquals(12, small.computeLayout(2).getShapeBounds().width, "radius no less than the stroke");
    }

    @Test
    void areaLayoutAndHitTest() {
        Area area = new Area(doc(2), 1, 0, 25);
        // Vertices (5, 5) and (20, 10) at zoom 2 fall at (10, 10) and (40, 20): the shape box
        // spans 31 by 11, and the container starts 4 pixels earlier at (6, 6) and is 8 pixels
        // larger each way.
        area.addVertex(5, 5, false);
        area.addVertex(20, 10, false);
        Layout layout = area.computeLayout(2);
        assertEquals(new Rectangle(4, 4, 31, 11), layout.getShapeBounds());
        assertEquals(new Rectangle(6, 6, 39, 19), layout.getContainerBounds());
        assertEquals(layout.getContainerBounds(), area.getBoundsAt(2), "at that zoom");
        Area drawn = new Area(doc(2), 5, 5, 3, 0, 40);
        assertEquals(3, drawn.getScale(), "the drawing constructor keeps its stroke");
        assertEquals(40, drawn.getOpacity(), "and its opacity");
        area.addVertex(5, 20, false);
        area.setClosed(true);
        area.rebuild();
        // With the third vertex (5, 20) the closed triangle holds (8, 8) near its first corner but
        // not (30, 30).
        assertTrue(area.hitTest(new Point(8, 8)));
        assertFalse(area.hitTest(new Point(30, 30)));
        // The second handle's offset is its zoomed point (40, 20) less the container corner (6,
        // 6).
        assertEquals(new Point(34, 14), ((ResizeHandle) area.getVertices().get(1)).getOffset());
    }

    @Test
    void arrowVerticesLayoutAndHitTest() {
        // The first vertex is the point (100, 100); the head's sides reach 50 above and below at x
        // 150, and the 50 wide shaft runs from there to x 200 around y 100.
        ArrowAnnotation arrow = new ArrowAnnotation(doc(1), 100, 100, 200, 100, 1, 0, 100);
        double[][] expected = { { 100, 100 }, { 150, 150 }, { 150, 125 }, { 200, 125 }, { 200, 75 },
            { 150, 75 }, { 150, 50 } };
        List<?> vertices = arrow.getVertices();
        assertEquals(7, vertices.size());
        for (int i = 0; i < 7; i++) {
            assertEquals(expected[i][0], ((Point2D.Double) vertices.get(i)).x, 1e-9);
            assertEquals(expected[i][1], ((Point2D.Double) vertices.get(i)).y, 1e-9);
        }
        // The points span 100 to 200 each way, 101 pixels with both ends, and the container adds 4
        // on each side: corner (96, 46), side 109.
        assertEquals(new Rectangle(96, 46, 109, 109), arrow.computeLayout(1).getContainerBounds());
        assertEquals(new Rectangle(4, 4, 101, 101), arrow.computeLayout(1).getShapeBounds());
        // Hit points are container-relative: (79, 54) is (175, 100) on the shaft's line, (44, 89)
        // is (140, 135), inside the head's 40 either side at x 140, and (79, 94) is (175, 140),
        // below the shaft's edge at 125.
        assertTrue(arrow.hitTest(new Point(79, 54)), "on the shaft");
        assertTrue(arrow.hitTest(new Point(44, 89)), "in the head");
        assertFalse(arrow.hitTest(new Point(79, 94)), "beside the shaft");
    }

    @Test
    void arrowBoundsGrowAwayFromTheEnd() {
        // Each box is 218 across, twice the 109 container; it stops at the container's edge beyond
        // the second point, 205 or 96 here, and reaches far back past the first.
        assertEquals(new Rectangle(-13, -8, 218, 218),
            new ArrowAnnotation(doc(1), 100, 100, 200, 100, 1, 0, 100).getBoundsAt(1), "end to the right");
        assertEquals(new Rectangle(96, -8, 218, 218),
            new ArrowAnnotation(doc(1), 200, 100, 100, 100, 1, 0, 100).getBoundsAt(1), "end to the left");
        assertEquals(new Rectangle(-8, -13, 218, 218),
            new ArrowAnnotation(doc(1), 100, 100, 100, 200, 1, 0, 100).getBoundsAt(1), "end below");
        ArrowAnnotation zoomed = new ArrowAnnotation(doc(2), 100, 100, 200, 100, 1, 0, 100);
        assertTrue(zoomed.getBoundsAt(2).contains(zoomed.getBounds()), "at zoom 2");
    }

    @Test
    void onlyTheFirstVertexOfAnOpenAreaOfThreeCloses() {
        // The first handle counts as the closing one only while the area is open and has three
        // vertices in place; no other handle does.
        Area area = new Area(doc(1), 1, 0, 25);
        area.addVertex(10, 10, true);
        area.addVertex(50, 10, true);
        ResizeHandle first = (ResizeHandle) area.getVertices().get(0);
        assertFalse(ResizeHandle.isClosingHandle(first), "two vertices");
        area.addVertex(30, 40, true);
        assertTrue(ResizeHandle.isClosingHandle(first));
        assertFalse(ResizeHandle.isClosingHandle((ResizeHandle) area.getVertices().get(1)));
        area.setClosed(true);
        assertFalse(ResizeHandle.isClosingHandle(first), "closed");
    }

    @Test
    void stackingOrderMovesOneStepWithinTheEnds() {
        ShapeLayeredPane doc = doc(1);
        AnnotationShape[] s = new AnnotationShape[3];
        for (int i = 0; i < 3; i++)
            doc.addShape(s[i] = new CircleAnnotation(doc, 50 + 50 * i, 50, 20, 1, 0, 25), "", "");
        assertEquals(List.of(s[2], s[1], s[0]), doc.getShapes(), "the newest in front");
        // Selecting raises the shape to the front for the time being; a move is taken from its
        // place before selection and applied on deselection, so s[0], at 2, ends one step forward
        // at 1.
        doc.selectShape(s[0], false);
        assertEquals(0, doc.getPosition(s[0]), "the selected shape comes to the front");
        doc.moveForward(s[0]);
        doc.setSelectedShape(null);
        assertEquals(List.of(s[2], s[0], s[1]), doc.getShapes(), "one step forward on deselection");
        doc.selectShape(s[2], false);
        doc.moveForward(s[2]);
        doc.setSelectedShape(null);
        // s[2] was already at 0 and s[1] is last at 2, so these moves leave both where they are.
        assertEquals(0, doc.getPosition(s[2]), "stays in front");
        doc.selectShape(s[1], false);
        doc.moveBackward(s[1]);
        doc.setSelectedShape(null);
        assertEquals(2, doc.getPosition(s[1]), "stays at the back");
        doc.selectShape(s[2], false);
        doc.moveBackward(s[2]);
        doc.setSelectedShape(null);
        // s[2] one step back from 0 goes to 1, behind s[0].
        assertEquals(List.of(s[0], s[2], s[1]), doc.getShapes(), "one step back");
    }
}
