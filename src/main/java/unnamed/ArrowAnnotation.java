/*
 * Swing component that draws and edits an arrow annotation given by a start point and a draggable
 * end handle. getVertices builds a seven-point outline in model coordinates, computeLayout turns
 * it into zoomed container bounds, and rebuild applies those bounds, then repositions both points
 * and rebuilds the closed path that hitTest uses. The class registers itself as mouse listener in
 * setSelectedState(true) and removes itself on false. Pressing inside the path and dragging moves
 * the whole component, and syncToModel writes the new location back to both points. Events landing
 * outside the path go to the annotation underneath, remembered in pendingTarget so later drags and
 * the release follow it.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import annotation.geometry.layout.Layout;

// 시작점과 끝점 두 점으로 정의되는 화살표 애노테이션.
// 화살표의 폭은 두 점 사이의 길이에서 계산됨.
@SuppressWarnings({ "serial" })
public final class ArrowAnnotation extends AnnotationShape
        implements KeyListener {

    // 화살표의 시작점.
    private ScaledPoint startHandle;

    // 드래그 가능한 끝점 핸들.
    private DragHandle endHandle;

    // Smallest inset, in pixels, between the arrow's bounding box and the component edge;
    // computeLayout uses the larger of this and the stroke width plus one.
    int minMargin = 4;
    int padding = 2;

    // Both are replaced on every rebuild; path is in this component's pixel coordinates, so it
    // must be rebuilt whenever location or zoom changes or hitTest would test the old shape.
    Stroke stroke;
    GeneralPath path;

    private RegionOverlay regionOverlay;
    private ShapeOverlay outline;

    // pressPoint holds the component location when a press lands inside the arrow and stays null
    // otherwise, which is how mouseDragged and mouseReleased tell a drag of this arrow from other
    // presses; dragOrigin is that press point in editor coordinates.
    private Point pressPoint = null;
    private Point dragOrigin = null;
    private boolean dragging = false;

    // selectCursor is shown over the end handle while handles are visible; moveCursor is shown
    // while the whole arrow is dragged.
    Cursor selectCursor;
    Cursor moveCursor;

    // 마지막으로 마우스 이벤트를 전달받은 애노테이션.
    private AnnotationShape pendingTarget = null;

    // @param canvas        the drawing model
    // @param x, y          the arrow's start / base point
    // @param endX, endY    the barb tip coordinates
    // @param zoom          the stroke width at a zoom of 1.0
    // @param rgb           the color of the arrow as a 24 bit rgb integer
    // @param alpha         the opacity of the arrow
    public ArrowAnnotation(ShapeLayeredPane canvas,
            double x, double y,
            double endX, double endY,
            float zoom, int rgb, int alpha) {

        // The document must be set before rebuild, which reads the zoom from it.
        document = canvas;

        startHandle = new ScaledPoint(this, x, y);
        endHandle = new DragHandle(this, endX, endY);

        // scale keeps the zoom argument, which the parameter note gives as the stroke width at
        // zoom 1.0; scaleWidth multiplies it by the current zoom.
        scale = zoom;
        strokeColor = new Color(rgb);
        setOpacity(alpha);

        setFocusable(true);
        // 꼭 null layout이어야 함: 애노테이션 핸들을 위한 절대 위치 지정.
        setLayout(null);
        // Added at index 0, so the end handle paints above the outline and the overlay added after
        // it.
        add(endHandle);
        regionOverlay = new RegionOverlay(this);
        outline = new ShapeOverlay(this);

        // 먼저 추가된 컴포넌트가 위에 그려지므로 outline이 regionOverlay 위에 표시됨.
        add(outline);
        add(regionOverlay);

        // rebuild runs only once the handles and both overlays exist, because it moves and resizes
        // each of them.
        rebuild();

        setAutoscrolls(true);

        // 커서: 플랫폼이 32x32 커서를 쓰면 큰 이미지를 사용
        final ClassLoader cl = getClass().getClassLoader();
        final Toolkit toolkit = Toolkit.getDefaultToolkit();
        String cursorFolder = "images/cursors";
        Dimension cursorSize = toolkit.getBestCursorSize(16, 16);
        if (cursorSize.width == 32) { cursorFolder = "images/cursors/32x32"; }
        // The hotspot (1, 1) sits near the top-left corner of the cursor image.
        selectCursor = toolkit.createCustomCursor(new ImageIcon(
          cl.getResource(cursorFolder + "/vertex-select.png")).getImage(),
          new Point(1, 1), "Move End Point");
        moveCursor = toolkit.createCustomCursor(new ImageIcon(
          cl.getResource(cursorFolder + "/move.png")).getImage(),
          new Point(1, 1), "Move");

        setIcon(new ImageIcon(cl.getResource("images/messages/arrow.png")));
    }

    public final ScaledPoint getStartHandle() { return startHandle; }

    public final DragHandle getEndHandle() { return endHandle; }

    final void showHandles() {
        endHandle.setVisible(true);
        endHandle.setCursor(selectCursor);
    }

    final void hideHandles() {
        endHandle.setVisible(false);
        endHandle.setCursor(null);
    }

    // 핸들 선택 상태를 지움.
    final void disarmEndHandle() {
        endHandle.setSelected(false);
    }

    @Override
    public final void rebuild() {
        // Order matters: setBounds moves the component first, and every later step passes the new
        // getLocation(), so the start point, end handle and path are placed relative to the
        // updated origin.
        final double zoom = document.getZoom();
        final Layout layout = computeLayout(zoom);
        stroke = new BasicStroke(layout.getStrokeWidth(),
          BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
        setBounds(layout.getContainerBounds());
        ScaledPoint.computeOffset(startHandle, zoom, getLocation());
        endHandle.updateScreenPosition(zoom, getLocation());
        updatePath(zoom, getLocation());
        regionOverlay.fitToParent();
        ShapeOverlay.fitToParent(outline);
    }

    public final Layout computeLayout(double zoom) {
        // Example at zoom 1 with a head width of 2.0 and vertex x values from 10 to 50:
        // strokeWidth 2, margin 3, inset max(3, 4) = 4; the polygon is 41 wide and placed at (4,
        // 4), while the container bounds start at x 6 and are 49 wide.
        final float headWidth = scaleWidth(zoom);
        final int strokeWidth = (int) headWidth;
        final int margin = strokeWidth + 1;
        final int inset = Math.max(margin, minMargin);
        // 범위 밖에서 초기화할 것
        int minX = Short.MAX_VALUE, minY = Short.MAX_VALUE;
        int maxX = -Short.MAX_VALUE, maxY = -Short.MAX_VALUE;
        final ArrayList points = getVertices();
        for (Iterator i = points.iterator(); i.hasNext();) {
            Point2D.Double d = (Point2D.Double) i.next();
            // Vertices are scaled and then rounded to whole pixels, so the box is measured in
            // zoomed screen pixels.
            int px = (int) Math.round(zoom * d.x);
            int py = (int) Math.round(zoom * d.y);
            if (px < minX) { minX = px; }
            if (px > maxX) { maxX = px; }
            if (py < minY) { minY = py; }
            if (py > maxY) { maxY = py; }
        }
        // Width and height add one because both extreme pixels are inclusive.
        final Rectangle polygon = new Rectangle(
          minX, minY, maxX - minX + 1, maxY - minY + 1);
        Rectangle offset = new Rectangle(polygon);
        Rectangle bounds = null;
        // polygon is moved into container coordinates at the inset, whereas offset keeps document
        // coordinates and only grows by the inset on every side.
        polygon.setLocation(inset, inset);
        offset.grow(inset, inset);
        bounds = offset; // 애노테이션 좌표계
        return new Layout(polygon, headWidth, inset, bounds);
    }

    // Zoomed stroke width, never below the inherited strokeWidth field; e.g. scale 3 at zoom 0.5
    // gives 1.5, raised to strokeWidth if that is larger.
    private float scaleWidth(double zoom) {
        float w = ((float) zoom) * scale;
        if (w < strokeWidth) { w = strokeWidth; }
        return w;
    }

    // Each vertex is zoomed, rounded and shifted by the component origin, so the path lies in the
    // same coordinates as the mouse points hitTest receives; the first vertex starts the path and
    // closePath joins the last back to it.
    private void updatePath(double ratio, Point origin) {
        final ArrayList points = getVertices();
        path = new GeneralPath();
        boolean isFirstPoint = true;
        for (Iterator i = points.iterator(); i.hasNext();) {
            Point2D.Double d = (Point2D.Double) i.next();
            int x = (int) Math.round(ratio * d.x) - origin.x;
            int y = (int) Math.round(ratio * d.y) - origin.y;
            if (isFirstPoint) {
                path.moveTo(x, y);
                isFirstPoint = false;
            } else {
                path.lineTo(x, y);
            }
        }
        path.closePath();
    }

    // Only the filled arrow counts as a hit, not the margin around it, which is why presses and
    // moves outside it are forwarded to other annotations.
    @Override
    public final boolean hitTest(Point p) { return path.contains(p); }

    // 화살표 7개 정점의 모델 좌표를 반환.
    public final ArrayList getVertices() {
        // Example: start (0, 0) and end (10, 0) give direction 0, length 10, halfWidth 5 and
        // curlWidth 2.5, so the points are (0, 0), (5, 5), (5, 2.5), (10, 2.5), (10, -2.5), (5,
        // -2.5), (5, -5): a triangular head pointing at the start point and a shaft 5 wide ending
        // squarely at the end handle.
        final Point2D.Double base = startHandle.getModelPoint();
        final Point2D.Double tip = endHandle.getPosition();
        // atan2의 인자가 (x, y) 순이므로 90도에서 빼서 일반 방향각으로 변환.
        double directionAngle = Math.toRadians(90)
          - Math.atan2(tip.x - base.x, tip.y - base.y);
        // 화살표 길이
        double length = Point2D.distance(base.x, base.y, tip.x, tip.y);
        // Width follows length: the barbs span the whole length across and the shaft half of it,
        // so dragging the end handle also widens the arrow.
        double halfWidth = length * 0.5;
        double curlWidth = halfWidth * 0.5;
        double localAngle = Math.toRadians(0);
        double topEdgeAngle = directionAngle + localAngle + Math.toRadians(90);
        double bottomEdgeAngle = directionAngle + localAngle - Math.toRadians(90);
        // cBase is the midpoint, where the barbs meet the shaft; cTip is recomputed from start,
        // direction and length and lands on the end point.
        Point2D.Double cBase = offsetPoint(base, directionAngle, halfWidth);
        Point2D.Double cTip = offsetPoint(base, directionAngle, length);
        ArrayList points = new ArrayList();
        points.add(base);
        points.add(offsetPoint(cBase, topEdgeAngle, halfWidth));
        points.add(offsetPoint(cBase, topEdgeAngle, curlWidth));
        points.add(offsetPoint(cTip, topEdgeAngle, curlWidth));
        points.add(offsetPoint(cTip, bottomEdgeAngle, curlWidth));
        points.add(offsetPoint(cBase, bottomEdgeAngle, curlWidth));
        points.add(offsetPoint(cBase, bottomEdgeAngle, halfWidth));
        return points;
    }

    // Moves distance units from start along angle in radians, using cos for x and sin for y.
    private static Point2D.Double offsetPoint(Point2D.Double start,
            double angle, double distance) {
        double x = start.x + distance * Math.cos(angle);
        double y = start.y + distance * Math.sin(angle);
        return new Point2D.Double(x, y);
    }

    @Override
    public final Rectangle getBoundsAt(double zoom) {
        // Example with the end straight to the right of the start (angle 90): rightInset uses
        // normalizeAngle(180) = -180, so it is the full width, and bottomInset uses -90, so it is
        // half the height; the result starts one width left and half a height above the layout
        // bounds and is twice their size.
        Rectangle bounds = computeLayout(zoom).getContainerBounds();
        // atan2(dx, dy) 기준 방향각(도)
        Point2D.Double base = startHandle.getModelPoint();
        Point2D.Double tip = endHandle.getPosition();
        double angle = Math.toDegrees(Math.atan2(tip.x - base.x, tip.y - base.y));
        // 방향에 따라 영역을 왼쪽·위쪽으로 옮기고 크기를 두 배로 함
        int rightInset = edgeInset(normalizeAngle(angle + 90), bounds.width);
        int leftInset = bounds.x - rightInset;
        int bottomInset = edgeInset(normalizeAngle(angle + 180), bounds.height);
        int topInset = bounds.y - bottomInset;
        int width = bounds.width << 1;
        int height = bounds.height << 1;
        return new Rectangle(leftInset, topInset, width, height);
    }

    // [-180, 180) 범위로 정규화
    private static double normalizeAngle(double angle) {
        // Java's % keeps the dividend's sign, hence the +360 step; e.g. -190 becomes -10, then
        // 350, then 170, and 270 becomes 90, then -90.
        angle = (angle + 180) % 360;
        if (angle < 0) { angle += 360; }
        return angle - 180;
    }

    // Maps the angle's magnitude to a share of measure: none up to 45 degrees, all of it from 135,
    // linear between; e.g. 90 gives half, and 100 with measure 40 gives (int)(40 * 55 / 90) = 24.
    private static int edgeInset(double angle, int measure) {
        double absAngle = Math.abs(angle) - 45;
        if (absAngle <= 0) { return 0; }
        if (absAngle >= 90) { return measure; }
        return (int) (measure * (absAngle / 90));
    }

    public final void showOutline() { outline.setVisible(true); }

    @Override
    public final void reset() {
        // Hides only the outline; selection and listeners are left to setSelected and
        // setSelectedState.
        outline.setVisible(false);
    }

    @Override
    public final void setSelectedState(boolean state) {
        // Mouse listening is tied to this state, apart from setSelected, which handles outline,
        // handles and keys.
        super.setSelectedState(state);
        if (state) {
            addMouseListener(this);
            addMouseMotionListener(this);
        } else {
            removeMouseListener(this);
            removeMouseMotionListener(this);
        }
    }

    @Override
    public final void setSelected(boolean state) {
        // Focus is requested so the key listener added next receives Enter, Delete and Backspace;
        // deselecting removes that listener so keys no longer act on this arrow.
        this.selected = state;
        if (state) {
            showOutline();
            showHandles();
            requestFocusInWindow();
            addKeyListener(this);
            document.setSelectedShape(this);
        } else {
            reset();
            hideHandles();
            removeKeyListener(this);
        }
    }

    // Only the left button acts: a double-click inside the arrow submits it, and a click outside
    // goes to the annotation under the pointer, if any.
    public final void mouseClicked(MouseEvent e) {
        AnnotationShape target;
        if (e.getButton() == MouseEvent.BUTTON1) {
            if (hitTest(e.getPoint())) {
                if (e.getClickCount() == 2) { submit(); }
            } else if ((target = findShapeAt(e)) != null) {
                forwardEvent(e, target);
            }
        }
    }

    public final void mousePressed(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            final Point p = e.getPoint();
            AnnotationShape target;
            if (hitTest(p)) {
                disarmEndHandle();
                // The component location, not the pointer, is stored so the drag can offset it;
                // the pointer is taken in editor coordinates because this component moves while
                // dragging and its own coordinates would shift under the pointer.
                pressPoint = getLocation();
                dragOrigin = SwingUtilities
                  .convertPoint(this, p, document.getEditor());
            } else if ((target = findShapeAt(e)) != null) {
                forwardEvent(e, target);
            } else {
                // A press on the margin with no annotation beneath resets all shapes.
                document.resetShapes();
            }
        }
    }

    public final void mouseReleased(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            final Point p = e.getPoint();

            // 드래그 중이었다면 현재 위치로 모델을 갱신하고 다시 구성
            if (dragging) { syncToModel(); rebuild(); }
            // Selecting needs both a release inside the arrow and a press that began inside it;
            // resetShapes runs first, so selecting this arrow follows clearing the others.
            if (hitTest(p) && (pressPoint != null)) {
                document.resetShapes();
                setSelected(true);
                setCursor(null);
            }

            // Drag state is cleared on every left release, so the next press starts fresh.
            pressPoint = null;
            dragOrigin = null;
            dragging = false;

            // 이전에 이벤트를 전달받은 애노테이션에도 놓기 이벤트를 전달
            if (pendingTarget != null) { forwardEvent(e, pendingTarget); }
        }
    }

    public final void mouseEntered(MouseEvent e) { }

    // Leaving removes the hover outline only while the arrow is not selected.
    public final void mouseExited(MouseEvent e) {
        if (!selected && outline.isVisible()) { reset(); }
    }

    public final void mouseDragged(MouseEvent e) {
        final Point current;
        int distX, distY;
        // Example: press with the component at (100, 50) and the pointer at editor point (120,
        // 70); dragging to (130, 65) moves the component to (110, 45), after which the model is
        // synced and rebuilt so points and path follow.
        if (pressPoint != null) {
            if (!dragging) {
                // Only the first drag event clears other shapes and sets the move cursor.
                dragging = true;
                document.resetShapes();
                setCursor(moveCursor);
            }
            current = SwingUtilities.convertPoint(
              this, e.getPoint(), document.getEditor());
            distX = current.x - dragOrigin.x;
            distY = current.y - dragOrigin.y;
            setLocation(pressPoint.x + distX, pressPoint.y + distY);
            syncToModel();
            rebuild();
            // 포인터 위치가 보이도록 스크롤
            Rectangle visibleRect = new Rectangle(current, new Dimension(1, 1));
            document.getEditor().scrollRectToVisible(visibleRect);
            // Old and new values differ, so the property change is delivered to listeners on every
            // drag step.
            firePropertyChange("shape", false, true);
        } else if (pendingTarget != null) {
            forwardEvent(e, pendingTarget);
        }
    }

    public final void mouseMoved(MouseEvent e) {
        AnnotationShape target;
        // Hovering back over this arrow releases the last forwarded annotation, resetting its
        // outline unless it is selected, and shows this arrow's hover outline.
        if (hitTest(e.getPoint())) {
            if (pendingTarget != null) {
                if (!pendingTarget.isSelected()) { pendingTarget.reset(); }
                pendingTarget = null;
            }
            if (!(selected || outline.isVisible())) { showOutline(); }
        } else {
            if (!selected && outline.isVisible()) { reset(); }
            if ((target = findShapeAt(e)) != null) { forwardEvent(e, target); }
        }
    }

    // Inverse of rebuild: both points are recomputed from the current location and zoom, so this
    // must run after setLocation and before rebuild, or rebuild would put the component back at
    // the old model position.
    private void syncToModel() {
        final double zoom = document.getZoom();
        final Point location = getLocation();
        startHandle.setFromScreen(zoom, location);
        endHandle.updatePosition(zoom, location);
    }

    public final void keyTyped(KeyEvent e) { /* unused */ }

    // Keys are matched by key code, as KeyEvent.getKeyText gives each locale's own words.
    public final void keyPressed(KeyEvent e) {
        // Enter submits; Delete and Backspace both remove the arrow from the document.
        int keyCode = e.getKeyCode();
        if (keyCode == KeyEvent.VK_ENTER) {
            submit();
        } else if (keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_BACK_SPACE) {
            document.deleteShape(this);
        }
    }

    public final void keyReleased(KeyEvent e) { /* unused */ }

    // 다른 애노테이션으로 이벤트를 전달하는 도우미 메서드

    private AnnotationShape findShapeAt(MouseEvent e) {
        // Passes this arrow and the event to the document, which returns the annotation to hand
        // the event to, or null.
        return document.findShapeUnder(this, e);
    }

    private void forwardEvent(MouseEvent e, AnnotationShape p) {
        // The target is recorded before dispatch so later drags and the release follow it even off
        // this arrow; the event is converted into the target's coordinates first.
        pendingTarget = p;
        Component component = e.getComponent();
        MouseEvent converted = SwingUtilities.convertMouseEvent(component, e, p);
        p.dispatchEvent(converted);
    }
}
