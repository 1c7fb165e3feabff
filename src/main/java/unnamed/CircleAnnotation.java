/*
 * Swing component that draws and edits a circle annotation given by a center and radius in model
 * coordinates. computeLayout converts them at the current zoom into a square container with a
 * margin and the circle box inside; rebuild applies that layout, rebuilds the ellipse hitTest uses
 * and moves the four edge handles and two layers. Pressing inside the ellipse and dragging moves
 * the component, and syncToModel derives a new center from its location. Selection, hover and
 * forwarding to annotations underneath follow the same pattern as the arrow, with pendingTarget
 * remembering where the last forwarded event went.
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
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import annotation.geometry.layout.Layout;

// 중심점과 반지름으로 정의되는 원 애노테이션.
@SuppressWarnings({ "serial" })
public final class CircleAnnotation extends AnnotationShape
        implements KeyListener {

    // 원의 중심 (모델 좌표).
    private Point2D.Double center;

    // Model-space radius; rebuild raises it to at least scale.
    double radius;

    // The circle's box inside this component, kept by rebuild for the edge handles.
    Rectangle bounds;

    Stroke stroke;
    // ellipse is in this component's coordinates, offset by the margin, and is what hitTest and
    // syncToModel read.
    Ellipse2D.Double ellipse;

    private FillLayer fillLayer;
    private OutlineLayer outline;

    int minMargin = 4;
    int padding = 2;

    // Holds the four EdgeHandles so they are shown, hidden, disarmed and relocated together.
    private List handles = new ArrayList();

    // pressPoint is non-null only while a press that began inside the circle is in progress.
    private Point pressPoint = null;
    private Point dragOrigin = null;
    private boolean dragging = false;

    private Cursor moveCursor;
    Cursor horizontalCursor;
    Cursor verticalCursor;

    // 마지막으로 마우스 이벤트를 전달받은 애노테이션.
    private AnnotationShape pendingTarget = null;

    // @param canvas        the drawing model
    // @param cx, cy        the annotation's center point
    // @param radius        the annotation's radius
    // @param zoom          the stroke width at a zoom of 1.0
    // @param rgb           the color of the circle as a 24 bit rgb integer
    // @param alpha         the opacity of the circle
    public CircleAnnotation(ShapeLayeredPane canvas,
            double cx, double cy, double radius,
            float zoom, int rgb, int alpha) {

        // The document must be set before rebuild, which reads the zoom from it.
        document = canvas;

        center = new Point2D.Double(cx, cy);
        this.radius = radius;

        // scale keeps the zoom argument, given as the stroke width at zoom 1.0; it also serves as
        // the minimum radius.
        scale = zoom;
        strokeColor = new Color(rgb);
        setOpacity(alpha);

        setFocusable(true);
        // 꼭 null layout이어야 함: 애노테이션 핸들을 위한 절대 위치 지정.
        setLayout(null);

        // 방향 1 = 가로, 2 = 세로
        EdgeHandle ww, nn, ee, ss;
        ww = new EdgeHandle(this, 1, -1);
        nn = new EdgeHandle(this, 2, -1);
        ee = new EdgeHandle(this, 1, 1);
        ss = new EdgeHandle(this, 2, 1);
        handles.add(ww);
        handles.add(ee);
        handles.add(nn);
        handles.add(ss);

        add(ww);
        add(ee);
        add(nn);
        add(ss);

        fillLayer = new FillLayer(this);
        outline = new OutlineLayer(this);

        // 먼저 추가된 컴포넌트가 위에 그려지므로 outline이 fillLayer 위에 표시됨.
        add(outline);
        add(fillLayer);

        // rebuild must follow creation of the handles and layers, since it resizes each of them.
        rebuild();

        setAutoscrolls(true);

        // 커서: 플랫폼이 32x32 커서를 쓰면 큰 이미지를 사용
        final ClassLoader cl = getClass().getClassLoader();
        final Toolkit toolkit = Toolkit.getDefaultToolkit();
        String cursorFolder = "images/cursors";
        Dimension cursorSize = toolkit.getBestCursorSize(16, 16);
        if (cursorSize.width == 32) { cursorFolder = "images/cursors/32x32"; }
        moveCursor = toolkit.createCustomCursor(new ImageIcon(
                cl.getResource(cursorFolder + "/move.png")).getImage(),
                new Point(1, 1), "Move");
        horizontalCursor = toolkit.createCustomCursor(new ImageIcon(
                cl.getResource(cursorFolder + "/move-horizontal.png")).getImage(),
                new Point(7, 7), "Move Horizontal");
        verticalCursor = toolkit.createCustomCursor(new ImageIcon(
                cl.getResource(cursorFolder + "/move-vertical.png")).getImage(),
                new Point(7, 7), "Move Vertical");

        setIcon(new ImageIcon(cl.getResource("images/messages/spot.png")));
    }

    public final Point2D.Double getCenter() { return center; }

    public final double getRadius() { return radius; }
    public final void setRadius(double radius) { this.radius = radius; }

	final void showHandles() {
		Iterator i = handles.iterator();
		while(i.hasNext()){
			EdgeHandle handle = (EdgeHandle)i.next();
			handle.setVisible(true);
			// Orientation 1 gets the horizontal cursor; any other value gets the vertical one.
			if(handle.orientation == 1){
                handle.setCursor(horizontalCursor);
			}else{
                handle.setCursor(verticalCursor);
			}
		}
	}
	
	final void hideHandles() {
        for (Iterator i = handles.iterator(); i.hasNext();) {

            EdgeHandle handle = (EdgeHandle) i.next();
            handle.setVisible(false);
            setCursor(null);
        }
    }

	// 핸들 선택 상태를 지움.
    final void disarmHandles() {
        for (Iterator i = handles.iterator(); i.hasNext();) {

            EdgeHandle handle = (EdgeHandle) i.next();
            handle.setActive(false);
        }
    }

    @Override
    public final void rebuild() {
        // The clamp is stored, so a radius below scale grows to it here; computeLayout repeats the
        // clamp without storing it.
        if (radius < scale) { radius = scale; }
        final double zoom = document.getZoom();
        Layout layout = computeLayout(zoom);
        stroke = new BasicStroke(layout.getStrokeWidth());
        Rectangle scaledCircle = layout.getShapeBounds();
        // bounds is the layout's circle rectangle, in container coordinates.
        bounds = scaledCircle;
        ellipse = new Ellipse2D.Double(scaledCircle.getX(), scaledCircle.getY(),
          scaledCircle.getWidth(), scaledCircle.getHeight());
        // setBounds precedes refreshHandles and the layer fits, so they follow the new container.
        setBounds(layout.getContainerBounds());
        refreshHandles();
        fillLayer.fitToParent();
        outline.fitToParent();
    }

    // Example at zoom 1 with stroke width 2, radius 10 and center (50, 50): margin max(3, 4) = 4,
    // diameter 20, container 28 by 28 at (36, 36), and the circle box at (4, 4) sized 20 by 20.
    public final Layout computeLayout(double zoom) {
        double circleRadius = (radius < scale) ? scale : radius;
        final float ovalWidth = scaleWidth(zoom);
        final int strokeWidth = (int) ovalWidth;
        final int margin = Math.max(strokeWidth + 1, minMargin);
        // 확대/축소가 적용된 지름
        final int diameter = (int) (2 * zoom * circleRadius);
        // zoom에 따른 애노테이션의 위치
        final int containerWidth = diameter + (margin << 1);
        // Diameter and corner are cast to int, dropping fractions; the container is square because
        // height is set equal to width.
        final int minx = (int) (zoom * (center.x - circleRadius) - margin);
        final int miny = (int) (zoom * (center.y - circleRadius) - margin);
        final int containerHeight = containerWidth;
        // 컨테이너에 상대적인 원 경계
        final Rectangle circle = new Rectangle(margin, margin, diameter, diameter);
        // 여백을 포함한 원 (애노테이션 좌표계의 경계)
        final Rectangle root = new Rectangle(
          minx, miny, containerWidth, containerHeight);
        return new Layout(circle, ovalWidth, margin, root);
    }

    // Zoomed stroke width, raised to the inherited strokeWidth field when smaller.
    private float scaleWidth(double zoom) {
        float w = ((float) zoom) * scale;
        if (w < strokeWidth) { w = strokeWidth; }
        return w;
    }

    private void refreshHandles() {
        for (Iterator i = handles.iterator(); i.hasNext();) {

            EdgeHandle handle = (EdgeHandle) i.next();
            EdgeHandle.updateLocation(handle);
        }
    }

    @Override
    public final boolean hitTest(Point p) {
        // Only points inside the ellipse hit, so the square's corners and margin pass events on to
        // annotations beneath.
        return ellipse.contains(p);
    }

    @Override
    public final Rectangle getBoundsAt(double zoom) {
        // Gives the container bounds at any zoom without changing this component.
        return computeLayout(zoom).getContainerBounds();
    }

    public final void showOutline() { outline.setVisible(true); }

    @Override
    public final void reset() {
        // Hides only the outline; used for hover exit and deselection alike.
        outline.setVisible(false);
    }

	@Override
	public final void setSelectedState(boolean state) {
		// Mouse listening follows this state; setSelected handles outline, handles and keys.
		super.setSelectedState(state);
		if(state) {
			addMouseListener(this);
			addMouseMotionListener(this);
		}else{
			removeMouseListener(this);
			removeMouseMotionListener(this);
		}
	}

	@Override
	public final void setSelected(boolean state) {
		this.selected = state;
		// Focus is requested so the key listener added next receives Enter, Delete and Backspace.
		if(state){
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

	public final void mouseClicked(MouseEvent e) {
		if(e.getButton() == MouseEvent.BUTTON1) {
			if(hitTest(e.getPoint())) {
				// Double-click inside submits; clicks outside go to the annotation underneath, if
				// any.
				if(e.getClickCount() == 2) { submit(); }
			}else{
				AnnotationShape target = findShapeAt(e);
				if(target != null){ forwardEvent(e, target); }
			}
		}
	}

	public final void mousePressed(MouseEvent e) {
		if(e.getButton() == MouseEvent.BUTTON1) {
			final Point p = e.getPoint();
			AnnotationShape target;
			if(hitTest(p)) {
				disarmHandles();
				// Location, not pointer, is kept so the drag offsets it; the pointer is taken in
				// editor coordinates, which stay fixed while this component moves.
				pressPoint = getLocation();
				dragOrigin = SwingUtilities.convertPoint(
						this, p, document.getEditor());
			}else if((target = findShapeAt(e)) != null){
				forwardEvent(e, target);
			}else{
				// A press on the margin with nothing beneath resets all shapes.
				document.resetShapes();
			}
		}
	}

	public final void mouseReleased(MouseEvent e) {
		if(e.getButton() == MouseEvent.BUTTON1) {
			final Point p = e.getPoint();
			
            // 드래그 중이었다면 현재 위치로 모델을 갱신하고 다시 구성
			if(dragging){ syncToModel(); rebuild(); }
			// Selection needs a press and a release both inside the circle.
			if(hitTest(p) && (pressPoint != null)) {
				document.resetShapes();
				setSelected(true);
				setCursor(null);
			} 
            
            // Drag state is cleared on every left release.
            pressPoint = null;
            dragOrigin = null;
            dragging = false;
            
            // 이전에 이벤트를 전달받은 애노테이션에도 놓기 이벤트를 전달
            if(pendingTarget != null) { forwardEvent(e, pendingTarget); }
		}
	}

	public final void mouseEntered(MouseEvent e) { }
	  
	public final void mouseExited(MouseEvent e) {
		if( !selected && outline.isVisible() ) { reset(); }
	}

    public final void mouseDragged(MouseEvent e) {
    	
    	final Point current;
    	int distX, distY;
    	// New location is the press location plus the pointer's movement in editor coordinates;
    	// the center is then synced and the layout rebuilt from it.
    	if(pressPoint != null) { 
    		if(!dragging) {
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
            // Old and new values differ, so the change event is always delivered.
            firePropertyChange("shape", false, true);
    	}else if(pendingTarget != null) {
            forwardEvent(e, pendingTarget);
        }
    }

    public final void mouseMoved(MouseEvent e) {
        AnnotationShape target;
        if(hitTest(e.getPoint())) {
            // Hovering back over the circle releases the last forwarded annotation, resetting its
            // outline unless it is selected.
            if(pendingTarget != null) {
                if(!pendingTarget.isSelected()) { pendingTarget.reset(); }
                pendingTarget = null;
            }
            if(!(selected || outline.isVisible())) { showOutline(); }
        }else{
            if( !selected && outline.isVisible() ) { reset(); }
            if( (target = findShapeAt(e)) != null ) { forwardEvent(e, target); }
        }
    }

    private void syncToModel() {
        final double zoom = document.getZoom();
        final Point location = getLocation();
        // Inverse of computeLayout: at zoom 2 with location (100, 60), ellipse offset 5 and radius
        // 10, center.x = 105 / 2 + 10 = 62.5, and computeLayout gives back 2 * (62.5 - 10) - 5 =
        // 100; it reads the ellipse from the last rebuild, so it must run before the next one.
        center.x = ((location.x + ellipse.x) / zoom) + radius;
        center.y = ((location.y + ellipse.y) / zoom) + radius;
    }

    public final void keyTyped(KeyEvent e) { /* unused */ }

    // Keys are matched by key code, as KeyEvent.getKeyText gives each locale's own words.
    public final void keyPressed(KeyEvent e) {
        // Enter submits; Delete and Backspace remove the circle from the document.
        int keyCode = e.getKeyCode();
        if( keyCode == KeyEvent.VK_ENTER ) { 
            submit();
        }else if( keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_BACK_SPACE ) { 
            document.deleteShape(this);
        }
    }

    public final void keyReleased(KeyEvent e) { /* unused */ }

    // 다른 애노테이션으로 이벤트를 전달하는 도우미 메서드

    private AnnotationShape findShapeAt(MouseEvent e) {
        // The document returns the annotation to hand the event to, or null.
        return document.findShapeUnder(this, e);
    }

    private void forwardEvent(MouseEvent e, AnnotationShape p) {
        // The target is recorded first so later drags and the release follow it; the event is
        // converted into the target's coordinates.
        pendingTarget = p;
        Component component = e.getComponent();
        MouseEvent converted = SwingUtilities.convertMouseEvent(component, e, p);
        p.dispatchEvent(converted);
    }
    
}
