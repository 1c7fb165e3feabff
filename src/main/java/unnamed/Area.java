/*
 * Polygon annotation drawn as a Swing component whose vertex handles are child components, each
 * holding a model position. rebuild turns the model positions into screen pixels at the document
 * zoom. It sets the component bounds from computeLayout, stores each vertex offset relative to the
 * new location, and traces the path through those offsets. While selected, the area listens for
 * mouse and key events. A left press inside the path starts a drag that moves the whole component,
 * and the release writes the moved offsets back into model positions. Events outside the path are
 * forwarded to the shape under the pointer, which the document finds.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import annotation.geometry.layout.Layout;

/**
 * Polygon annotation made of ResizeHandle children. It is laid out in screen pixels at the document
 * zoom, and its path closes only once closed is set.
 */
public final class Area extends AnnotationShape implements KeyListener
{
	/**
	 * Holds ResizeHandle objects in insertion order, and rebuildPath joins them in that same
	 * order.
	 */
	List vertices = new ArrayList();
	/**
	 * Set by addVertex to the handle it just created; null until the first vertex is added.
	 */
	private ResizeHandle lastVertex = null;
	/**
	 * Built in this component's own coordinates from the vertex offsets, and hitTest reads it, so
	 * it stays null until rebuild has run.
	 */
	GeneralPath path;
	boolean closed = false;
	Stroke stroke;
	private PathOverlay pathOverlay;
	private AreaOutline outline;
	/**
	 * Lower bound for the margin m in computeLayout, so thin strokes still get at least this many
	 * pixels around the vertices.
	 */
	int minMargin = 4;
	
	int padding = 2;
	/**
	 * Component location at the left press that started a drag; non-null marks a drag in progress.
	 */
	private Point dragOrigin = null;
	/**
	 * Press point in editor coordinates, so the reference stays fixed while this component moves
	 * under the pointer.
	 */
	private Point dragStart = null;
	/**
	 * Becomes true on the first drag event, so the reset and cursor change run once per drag.
	 */
	private boolean dragging = false;
	Cursor vertexCursor;
	Cursor moveCursor;
	Cursor closeCursor;
	/**
	 * Last shape that events were forwarded to; later drag and release events keep going to it.
	 */
	private AnnotationShape activeShape = null;

	
	/**
	 * Adds no vertex and does not call rebuild, so stroke, bounds and path stay unset until
	 * rebuild is called.
	 */
	public Area(ShapeLayeredPane layer, float scaleValue, int color, int opacity)
	{
		this.document = layer;
		initialize(scaleValue);
		this.strokeColor = new Color(color);
		setOpacity(opacity);
	}

	public Area(ShapeLayeredPane layer, double x, double y, float scaleValue, int color, int opacity)
	{
		this.document = layer;
		initialize(scaleValue);
		addVertex(x, y, true);
		rebuild();
		this.strokeColor = new Color(color);
		setOpacity(opacity);
	}

	private void initialize(float scaleValue) {
		setLayout(null);
		this.scale = scaleValue;
		this.pathOverlay = new PathOverlay(this);
		this.outline = new AreaOutline(this);
		add(this.outline);
		add(this.pathOverlay);
		setAutoscrolls(true);
		ClassLoader classLoader = getClass().getClassLoader();
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		String cursorFolder = "images/cursors/";
		// Where the toolkit's best size for a 16 by 16 cursor is 32 pixels wide, the 32 by 32
		// images are loaded instead.
		if (toolkit.getBestCursorSize(16, 16).width == 32) {
			cursorFolder = "images/cursors/32x32/";
		}

		this.vertexCursor = toolkit.createCustomCursor(new ImageIcon(classLoader.getResource(cursorFolder + "vertex-select.png")).getImage(), new Point(1, 1), "Move Vertex");
		
		this.moveCursor = toolkit.createCustomCursor(new ImageIcon(classLoader.getResource(cursorFolder + "move.png")).getImage(), new Point(1, 1), "Move");
		
		this.closeCursor = toolkit.createCustomCursor(new ImageIcon(classLoader.getResource(cursorFolder + "close.png")).getImage(), new Point(1, 1), "Close Area");
		
		this.setIcon(new ImageIcon(classLoader.getResource("images/messages/area.png")));
	}

	public final void addVertex(double x, double y, boolean visible)
	{
		ResizeHandle vertex = new ResizeHandle(this, x, y, visible);
		this.vertices.add(vertex);
		// Index 0 puts the handle in front of the outline and the path overlay in Swing's z-order.
		add(vertex, 0);
		this.lastVertex = vertex;
	}
	
	public final List getVertices() {
		return this.vertices;
	}

	public final ResizeHandle getLastVertex() {
		return this.lastVertex;
	}

	public final boolean isClosed() {
		return this.closed;
	}

	public final void setClosed(boolean closed) {
		this.closed = closed;
	}

	/**
	 * Vertices get the vertex cursor only while shown, and hideVertices clears it again.
	 */
	final void showVertices() {
		for (Iterator i = this.vertices.iterator(); i.hasNext(); ) {
			ResizeHandle vertex = (ResizeHandle)i.next();
			vertex.setVisible(true);
			vertex.setCursor(this.vertexCursor);
		}
	}

	final void hideVertices()
	{
		for (Iterator i = this.vertices.iterator(); i.hasNext(); ) {
			ResizeHandle vertex = (ResizeHandle)i.next();
			vertex.setVisible(false);
			vertex.setCursor(null);
		}
	}

	final void deactivateVertices()
	{
		for (Iterator i = this.vertices.iterator(); i.hasNext(); )
			((ResizeHandle)i.next()).setSelected(false);
	}

	@Override
	public final void rebuild()
	{
		// Order matters: setBounds must come before offsetVertices, which reads the new location,
		// and the path and the two overlays are built only after the offsets and bounds are final.
		double zoom = this.document.getZoom();
		Layout layout = computeLayout(zoom);
		this.stroke = new BasicStroke(layout.getStrokeWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
		setBounds(layout.getContainerBounds());
		scaleVertices(zoom);
		offsetVertices(getLocation());
		updateVertices();
		rebuildPath();
		this.pathOverlay.fitToParent();
		this.outline.fillParent();
	}

	/**
	 * Vertex bounding box at the given zoom, grown by margin m = max(stroke size + 1, minMargin).
	 * With no vertices the ±Short.MAX_VALUE sentinels remain and the rectangle gets negative size.
	 */
	public final Layout computeLayout(double zoom)
	{
		// For example, zoom 2 and scale 1.5 give a size of 3 when strokeWidth is at most 3, so m =
		// max(3 + 1, 4) = 4.
		int m = Math.max((int)scaleSize(zoom) + 1, this.minMargin);
		int minX = Short.MAX_VALUE;
		int minY = Short.MAX_VALUE;
		int maxX = -Short.MAX_VALUE;
		int maxY = -Short.MAX_VALUE;

		for (Iterator i = this.vertices.iterator(); i.hasNext(); ) {
			ResizeHandle vertex = (ResizeHandle)i.next();
			// Rounds the same way as scaleVertices, so every anchor falls inside the box. At zoom
			// 2, vertices (10,20) and (30,5) map to (20,40) and (60,10).
			int x = (int)Math.round(vertex.getPosition().x * zoom);
			int y = (int)Math.round(zoom * vertex.getPosition().y);
			if (x < minX)
				minX = x;
			if (x > maxX)
				maxX = x;
			if (y < minY)
				minY = y;
			if (y > maxY) {
				maxY = y;
			}
		}
		// The +1 makes the box inclusive, so a single vertex gives a 1 by 1 box. The example above
		// gives (20,10) with size 41 by 31, and growing by 4 gives bounds (16,6,49,39).
		Rectangle box = new Rectangle(minX, minY, maxX - minX + 1, maxY - minY + 1);
		Rectangle bounds = new Rectangle(box);
		bounds.grow(m, m);
		// The box moves to container coordinates at the margin, while bounds stay in the parent's
		// coordinates.
		box.setLocation(m, m);
		return new Layout(box, scaleSize(zoom), m, bounds);
	}

	private float scaleSize(double zoom)
	{
		// The zoomed size never goes below strokeWidth. For example, zoom 0.5 and scale 2 give
		// 1.0, which is raised to 2 when strokeWidth is 2.
		float size = (float)zoom * this.scale;
		if (size < this.strokeWidth) {
			size = this.strokeWidth;
		}
		return size;
	}

	private void scaleVertices(double zoom)
	{
		for (Iterator i = this.vertices.iterator(); i.hasNext(); )
		{
			ResizeHandle vertex = (ResizeHandle)i.next();
			// The anchor is created on the first rebuild and reused afterwards.
			if (vertex.getAnchor() == null) {
				vertex.setAnchor(new Point());
			}
			vertex.getAnchor().x = ((int)Math.round(zoom * vertex.getPosition().x));
			vertex.getAnchor().y = ((int)Math.round(zoom * vertex.getPosition().y));
		}
	}

	private void offsetVertices(Point location)
	{
		for (Iterator i = this.vertices.iterator(); i.hasNext(); )
		{
			ResizeHandle vertex = (ResizeHandle)i.next();
			if (vertex.getOffset() == null) {
				vertex.setOffset(new Point());
			}
			// The offset places the vertex inside this component. Anchor (20,40) with location
			// (16,6) gives offset (4,34).
			vertex.getOffset().x = (vertex.getAnchor().x - location.x);
			vertex.getOffset().y = (vertex.getAnchor().y - location.y);
		}
	}

	private void updateVertices()
	{
		for (Iterator i = this.vertices.iterator(); i.hasNext(); ) {
			ResizeHandle.updateLocation((ResizeHandle)i.next());
		}
	}

	private void rebuildPath()
	{
		this.path = new GeneralPath();
		boolean first = true;
		for (Iterator i = this.vertices.iterator(); i.hasNext(); ) {
			Point offset = ((ResizeHandle)i.next()).getOffset();
			// The first vertex starts the subpath and each later one adds a segment; with no
			// vertices the path stays empty.
			if (first) {
				this.path.moveTo(offset.x, offset.y);
				first = false;
			} else {
				this.path.lineTo(offset.x, offset.y);
			}
		}

		if (this.closed)
			this.path.closePath();
	}

	@Override
	public final Rectangle getBoundsAt(double zoom)
	{
		// Screen pixels at the given zoom, including the margin.
		return computeLayout(zoom).getContainerBounds();
	}

	@Override
	public final boolean hitTest(Point p) {
		// p is in this component's coordinates, the same frame as the offsets the path was built
		// from.
		return this.path.contains(p);
	}

	private void showHandles() {
		this.outline.setVisible(true);
	}

	@Override
	public final void reset()
	{
		this.outline.setVisible(false);
	}


	@Override
	public final void setSelectedState(boolean state)
	{
		super.setSelectedState(state);
		// Mouse listeners are attached only while the selected state is true and are removed when
		// it becomes false.
		if (state) {
			addMouseListener(this);
			addMouseMotionListener(this);
		} else {
			removeMouseListener(this);
			removeMouseMotionListener(this);
		}
	}

	@Override
	public final void setSelected(boolean state)
	{
		this.selected = state;
		// Selecting shows the outline and vertices, takes focus so keyPressed receives keys, and
		// passes the closed flag to the document.
		if (state) {
			showHandles();
			showVertices();
			requestFocusInWindow();
			addKeyListener(this);
			this.document.selectShape(this, this.closed); 
		} else { 
			reset();
			hideVertices();
			removeKeyListener(this);
		}
	}

	public final void mouseClicked(MouseEvent e)
	{
		// Only the left button counts: a double click inside the path submits, and a click outside
		// is passed to the shape underneath.
		if (e.getButton() == MouseEvent.BUTTON1) {
			if (hitTest(e.getPoint())) {
				if (e.getClickCount() == 2)
					submit();
			} else {
				AnnotationShape target;
				if ((target = findShape(e)) != null)
					forwardEvent(e, target);
			}
		}
	}

	public final void mousePressed(MouseEvent e)
	{
		if (e.getButton() == MouseEvent.BUTTON1) {
			Point p = e.getPoint();
			if (hitTest(p))
			{
				// A press inside the path clears vertex selection and records where the drag
				// starts.
				deactivateVertices();
				this.dragOrigin = getLocation();
				this.dragStart = SwingUtilities.convertPoint(this, p, this.document.getEditor());
			} else {
				AnnotationShape target;
				if ((target = findShape(e)) != null)
					forwardEvent(e, target);
				else
					this.document.resetShapes();
			}
		}
	}

	public final void mouseReleased(MouseEvent e)
	{
		if (e.getButton() == MouseEvent.BUTTON1) {
			// Commits only when a drag started and the release lands inside the path. The new
			// model position is (offset + location) / zoom; offset (4,34) at location (26,6) and
			// zoom 2 gives (15,20).
			if ((hitTest(e.getPoint())) && (this.dragOrigin != null)) {
				double zoom = this.document.getZoom();
				Point location = getLocation();
				for (Iterator i = this.vertices.iterator(); i.hasNext(); ) {
					ResizeHandle vertex = (ResizeHandle)i.next();
					vertex.getPosition().x = ((vertex.getOffset().x + location.x) / zoom);
					vertex.getPosition().y = ((vertex.getOffset().y + location.y) / zoom);
				}
				rebuild();
				firePropertyChange("shape", false, true);
				// Reset all shapes first, then re-select this one, so it ends up as the only
				// selected shape.
				this.document.resetShapes();
				this.setSelected(true);
				this.setCursor(null);
			}
			// The drag state is cleared on every left release, whether or not it was committed.
			this.dragOrigin = null;
			this.dragStart = null;
			this.dragging = false;
			if (this.activeShape != null)
				forwardEvent(e, this.activeShape);
		}
	}

	public final void mouseEntered(MouseEvent e)
	{
	}

	public final void mouseExited(MouseEvent e)
	{
		// A hover outline is hidden on exit unless the area is selected.
		if ((!this.selected) && (this.outline.isVisible()))
			reset();
	}

	public final void mouseDragged(MouseEvent e)
	{
		if (this.dragOrigin != null) {
			if (!this.dragging) {
				this.dragging = true;
				this.document.resetShapes();
				setCursor(this.moveCursor);
			}
			Point current = SwingUtilities.convertPoint(this, e.getPoint(), this.document.getEditor());
			// The drag distance in editor coordinates is added to the origin. Origin (16,6), start
			// (100,100) and current (110,100) move the component to (26,6).
			int distX = current.x - this.dragStart.x;
			int distY = current.y - this.dragStart.y;
			setLocation(this.dragOrigin.x + distX, this.dragOrigin.y + distY);
			// A 1 by 1 rectangle at the pointer makes the editor scroll to follow the drag.
			Rectangle visibleRect = new Rectangle(current, new Dimension(1, 1));
			this.document.getEditor().scrollRectToVisible(visibleRect);
			firePropertyChange("shape", false, true);
		}
		else if (this.activeShape != null)
			forwardEvent(e, this.activeShape);
	}

	public final void mouseMoved(MouseEvent e)
	{
		// Inside the path, any shape that received forwarded events is reset unless it is
		// selected, and hovering shows the outline for an unselected area.
		if (hitTest(e.getPoint())) {
			if (this.activeShape != null) {
				if (!this.activeShape.isSelected()) {
					this.activeShape.reset();
				}
				this.activeShape = null;
			}
			if ((!this.selected) && (!this.outline.isVisible())) {
				showHandles();
			}
		}
		else {
			// Outside the path, the hover outline is removed and the move is passed to the shape
			// underneath.
			if ((!this.selected) && (this.outline.isVisible())) {
				reset();
			}
			AnnotationShape target;
			if ((target = findShape(e)) != null)
				forwardEvent(e, target); 
		}
	}

	public final void keyTyped(KeyEvent e)
	{
	}

	public final void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		// Enter submits, and Delete or Backspace asks the document to delete this area.
		if (keyCode == KeyEvent.VK_ENTER)
			submit();
		else if ((keyCode == KeyEvent.VK_DELETE) || (keyCode == KeyEvent.VK_BACK_SPACE))
			this.document.deleteShape(this);
	}

	public final void keyReleased(KeyEvent e)
	{
	}

	private AnnotationShape findShape(MouseEvent e) {
		return this.document.findShapeUnder(this, e);
	}

	private void forwardEvent(MouseEvent e, AnnotationShape target)
	{
		// The target is remembered so later drag and release events can follow it, and the event
		// is converted into the target's coordinates.
		this.activeShape = target;
		target.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, target));
	}

}
