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
	List vertices = new ArrayList();
	private ResizeHandle lastVertex = null;
	GeneralPath path;
	boolean closed = false;
	Stroke stroke;
	private PathOverlay moveHandle;
	private CloseHandle closeHandle;
	int minMargin = 4;
	
	int padding = 2;
	private Point dragOrigin = null;
	private Point dragStart = null;
	private boolean dragging = false;
	Cursor vertexCursor;
	Cursor moveCursor;
	Cursor closeCursor;
	private AnnotationShape activeShape = null;

	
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

	/**
	 * Layout is null because vertices and handles are positioned by hand. The 32x32 cursor images
	 * are used when the best cursor size for a 16 by 16 request is 32 wide. Each hotspot sits one
	 * pixel in from the top-left.
	 */
	private void initialize(float scaleValue) {
		setLayout(null);
		this.scale = scaleValue;
		this.moveHandle = new PathOverlay(this);
		this.closeHandle = new CloseHandle(this);
		add(this.closeHandle);
		add(this.moveHandle);
		setAutoscrolls(true);
		ClassLoader classLoader = getClass().getClassLoader();
		Toolkit localToolkit = Toolkit.getDefaultToolkit();
		 String str = "images/cursors/";
		if (localToolkit.getBestCursorSize(16, 16).width == 32) {
			str = "images/cursors/32x32/";
		}

		this.vertexCursor = localToolkit.createCustomCursor(new ImageIcon(classLoader.getResource(str + "vertex-select.png")).getImage(), new Point(1, 1), "Move Vertex");
		
		this.moveCursor = localToolkit.createCustomCursor(new ImageIcon(classLoader.getResource(str + "move.png")).getImage(), new Point(1, 1), "Move");
		
		this.closeCursor = localToolkit.createCustomCursor(new ImageIcon(classLoader.getResource(str + "close.png")).getImage(), new Point(1, 1), "Close Area");
		
		this.setIcon(new ImageIcon(classLoader.getResource("images/messages/area.png")));
	}

	public final void addVertex(double paramDouble1, double paramDouble2, boolean paramBoolean)
	{
		ResizeHandle localAreaVertex = new ResizeHandle(this, paramDouble1, paramDouble2, paramBoolean);
		this.vertices.add(localAreaVertex);
		// Index 0 puts each new vertex on top of earlier vertices and the handles, for both
		// painting and hit order.
		add(localAreaVertex, 0);
		this.lastVertex = localAreaVertex;
	}
	
	public final List computeFillColor() {
		return this.vertices;
	}

	public final ResizeHandle getLastVertex() {
		return this.lastVertex;
	}

	public final boolean isClosed() {
		return this.closed;
	}

	public final void setClosed(boolean paramBoolean) {
		this.closed = paramBoolean;
	}

	/**
	 * Shows every vertex with the vertex cursor; hideVertices undoes both.
	 */
	final void showVertices() {
		Iterator localIterator;
		ResizeHandle localAreaVertex;
		for (localIterator = this.vertices.iterator(); localIterator.hasNext(); localAreaVertex.setCursor(this.vertexCursor))
			(localAreaVertex = (ResizeHandle)localIterator.next()).setVisible(true);
	}

	final void hideVertices()
	{
		Iterator localIterator;
		ResizeHandle localAreaVertex;
		for (localIterator = this.vertices.iterator(); localIterator.hasNext(); localAreaVertex.setCursor(null))
			(localAreaVertex = (ResizeHandle)localIterator.next()).setVisible(false);
	}

	final void deactivateVertices()
	{
		Iterator localIterator;
		ResizeHandle localAreaVertex;
		for (localIterator = this.vertices.iterator(); localIterator.hasNext(); )
			(localAreaVertex = (ResizeHandle)localIterator.next()).setSelected(false);
	}

	/**
	 * Order matters. Bounds come from the layout, anchors are scaled at the current zoom, offsets
	 * need those anchors and the new location, and the path and handles read the offsets.
	 */
	@Override
	public final void rebuild()
	{
		double zoom = this.document.getZoom();
		Layout localA = computeLayout(zoom);
		this.stroke = new BasicStroke(localA.getStrokeWidth(), 0, 1);
		setBounds(localA.getContainerBounds());
		scaleVertices(zoom);
		offsetVertices(getLocation());
		updateVertices();
		rebuildPath();
		this.moveHandle.fitToParent();
		this.closeHandle.fillParent();
	}

	/**
	 * Vertex bounding box at the given zoom, grown by margin m = max(stroke size + 1, minMargin).
	 * With no vertices the ±32767 sentinels remain and the rectangle gets negative size.
	 */
	public final Layout computeLayout(double paramDouble)
	{
		int m = Math.max((int)scaleSize(paramDouble) + 1, this.minMargin);
		int i1 = 32767;
		int i2 = 32767;
		int i3 = 32767 * -1;
		int i4 = 32767 * -1;

		for (Iterator i = this.vertices.iterator(); i.hasNext(); ) {
			ResizeHandle localAreaVertex;
			int n = (int)Math.round((localAreaVertex = (ResizeHandle)i.next()).getPosition().x * paramDouble);
			int i5 = (int)Math.round(paramDouble * localAreaVertex.getPosition().y);
			if (n < i1)
				i1 = n;
			if (n > i3)
				i3 = n;
			if (i5 < i2)
				i2 = i5;
			if (i5 > i4) {
				i4 = i5;
			}
		}
		// Both end pixels count. At zoom 2, vertices (5,5) and (20,10) map to (10,10) and (40,20),
		// giving width 31 and height 11.
		Rectangle localRectangle1 = new Rectangle(i1, i2, i3 - i1 + 1, i4 - i2 + 1);
		Rectangle localRectangle2;
		(localRectangle2 = new Rectangle(localRectangle1)).grow(m, m);
		// The inner rectangle moves into this component's own coordinates, margin in from its
		// corner. The grown rectangle stays in parent coordinates for setBounds.
		localRectangle1.setLocation(m, m);
		return new Layout(localRectangle1, scaleSize(paramDouble), m, localRectangle2);
	}

	/**
	 * Size grows with zoom but never goes below strokeWidth. Scale 5 at zoom 0.5 gives 2.5 unless
	 * strokeWidth is larger.
	 */
	private float scaleSize(double paramDouble)
	{
		float f = (float)paramDouble * this.scale;
		if (f < this.strokeWidth) {
			f = this.strokeWidth;
		}
		return f;
	}

	private void scaleVertices(double paramDouble)
	{
		Iterator localIterator;
		ResizeHandle localAreaVertex;
		// Anchors are rounded vertex positions in parent pixels at the given zoom, created on
		// first use.
		for (localIterator = this.vertices.iterator(); localIterator.hasNext(); localAreaVertex.getAnchor().y = ((int)Math.round(paramDouble * localAreaVertex.getPosition().y)))
		{
			if ((localAreaVertex = (ResizeHandle)localIterator.next()).getAnchor() == null) {
				localAreaVertex.setAnchor(new Point());
			}
			localAreaVertex.getAnchor().x = ((int)Math.round(paramDouble * localAreaVertex.getPosition().x));
		}
	}

	private void offsetVertices(Point paramPoint)
	{
		Iterator localIterator;
		ResizeHandle localAreaVertex;
		// Offsets are anchors relative to this component's location, which are the coordinates the
		// path and hit test use.
		for (localIterator = this.vertices.iterator(); localIterator.hasNext(); localAreaVertex.getOffset().y = (localAreaVertex.getAnchor().y - paramPoint.y))
		{
			if ((localAreaVertex = (ResizeHandle)localIterator.next()).getOffset() == null) {
				localAreaVertex.setOffset(new Point());
			}
			localAreaVertex.getOffset().x = (localAreaVertex.getAnchor().x - paramPoint.x);
		}
	}

	private void updateVertices()
	{
		Iterator localIterator;
		for (localIterator = this.vertices.iterator(); localIterator.hasNext(); ) {
			ResizeHandle localAreaVertex;
			ResizeHandle.updateLocation(localAreaVertex = (ResizeHandle)localIterator.next());
		}
	}

	/**
	 * The first vertex starts the path with moveTo and the rest add lines. The path closes back to
	 * the first vertex only when closed is set.
	 */
	private void rebuildPath()
	{
		this.path = new GeneralPath();
		int i = 1;
		Iterator localIterator;
		for (localIterator = this.vertices.iterator(); localIterator.hasNext(); ) {
			ResizeHandle localAreaVertex;
			Point localPoint = (localAreaVertex = (ResizeHandle)localIterator.next()).getOffset();
			if (i != 0) {
				this.path.moveTo(localPoint.x, localPoint.y);
				i = 0;
			} else {
				this.path.lineTo(localPoint.x, localPoint.y);
			}
		}

		if (this.closed)
			this.path.closePath();
	}

	@Override
	public final Rectangle getBoundsAt(double paramDouble)
	{
		// Screen pixels at the given zoom, including the margin.
		return computeLayout(paramDouble).getContainerBounds();
	}

	@Override
	public final boolean hitTest(Point paramPoint) {
		// The point must be in this component's coordinates, and rebuild must have built path
		// first.
		return this.path.contains(paramPoint);
	}

	private void showHandles() {
		this.closeHandle.setVisible(true);
	}

	@Override
	public final void reset()
	{
		this.closeHandle.setVisible(false);
	}


	@Override
	public final void setSelectedState(boolean paramBoolean)
	{
		// Mouse listeners are attached only while in the selected state, so dragging works only
		// then.
		super.setSelectedState(paramBoolean);
		if (paramBoolean) {
			addMouseListener(this);
			addMouseMotionListener(this);
		} else {
			removeMouseListener(this);
			removeMouseMotionListener(this);
		}
	}

	@Override
	public final void setSelected(boolean paramBoolean)
	{
		this.selected = paramBoolean;
		if (paramBoolean) {
			showHandles();
			showVertices();
			// Focus is needed for the key listener to receive Enter, Delete and Backspace.
			requestFocusInWindow();
			addKeyListener(this);
			this.document.selectShape(this, this.closed); 
		} else { 
			reset();
			hideVertices();
			removeKeyListener(this);
		}
	}

	public final void mouseClicked(MouseEvent paramMouseEvent)
	{
		if (paramMouseEvent.getButton() == 1) {
			if (hitTest(paramMouseEvent.getPoint())) {
				if (paramMouseEvent.getClickCount() == 2)
					submit();
			} else {
				AnnotationShape localAnnotationShape;
				if ((localAnnotationShape = findShape(paramMouseEvent)) != null)
					forwardEvent(paramMouseEvent, localAnnotationShape);
			}
		}
	}

	public final void mousePressed(MouseEvent paramMouseEvent)
	{
		if (paramMouseEvent.getButton() == 1) {
			Point localPoint = paramMouseEvent.getPoint();
			if (hitTest(localPoint))
			{
				deactivateVertices();
				// The drag start is kept in editor coordinates because this component moves under
				// the pointer during the drag.
				this.dragOrigin = getLocation();
				this.dragStart = SwingUtilities.convertPoint(this, localPoint, this.document.getEditor());
			} else {
				AnnotationShape localAnnotationShape;
				if ((localAnnotationShape = findShape(paramMouseEvent)) != null)
					forwardEvent(paramMouseEvent, localAnnotationShape);
				else
					this.document.resetShapes();
			}
		}
	}

	public final void mouseReleased(MouseEvent paramMouseEvent)
	{
		if (paramMouseEvent.getButton() == 1) {
			// Offset plus new location, divided by zoom, gives the new image position. At zoom 2,
			// offset 8 and location 100 give 54.
			if ((hitTest(paramMouseEvent.getPoint())) && (this.dragOrigin != null)) {
				double d = this.document.getZoom();
				Point localPoint = getLocation();
				for (Iterator i = this.vertices.iterator(); i.hasNext(); ) {
					ResizeHandle localAreaVertex = (ResizeHandle)i.next();
					((ResizeHandle) localAreaVertex).getPosition().x = ((((ResizeHandle) localAreaVertex)
									.getOffset().x + localPoint.x) / d);
					((ResizeHandle) localAreaVertex).getPosition().y = ((((ResizeHandle) localAreaVertex)
									.getOffset().y + localPoint.y) / d);
				}
				rebuild();
				firePropertyChange("shape", false, true);
				this.document.resetShapes();
				this.setSelected(true);
				this.setCursor(null);
			}
			// Drag state is cleared on every left release, whether or not it landed on the shape.
			this.dragOrigin = null;
			this.dragStart = null;
			this.dragging = false;
			if (this.activeShape != null)
				forwardEvent(paramMouseEvent, this.activeShape);
		}
	}

	public final void mouseEntered(MouseEvent paramMouseEvent)
	{
	}

	public final void mouseExited(MouseEvent paramMouseEvent)
	{
		if ((!this.selected) && (this.closeHandle.isVisible()))
			reset();
	}

	public final void mouseDragged(MouseEvent paramMouseEvent)
	{
		if (this.dragOrigin != null) {
			if (!this.dragging) {
				this.dragging = true;
				this.document.resetShapes();
				setCursor(this.moveCursor);
			}
			Point localPoint;
			int i = (localPoint = SwingUtilities.convertPoint(this, paramMouseEvent.getPoint(), this.document.getEditor())).x - this.dragStart.x;
			int j = localPoint.y - this.dragStart.y;
			// Moves only the component. Vertex image positions stay unchanged until release.
			setLocation(this.dragOrigin.x + i, this.dragOrigin.y + j);
			// A 1 by 1 rectangle at the pointer makes the editor scroll as the drag nears its
			// edge.
			Rectangle localRectangle = new Rectangle(localPoint, new Dimension(1, 1));
			this.document.getEditor().scrollRectToVisible(localRectangle);
			firePropertyChange("shape", false, true);
		}
		else if (this.activeShape != null)
			forwardEvent(paramMouseEvent, this.activeShape);
	}

	public final void mouseMoved(MouseEvent paramMouseEvent)
	{
		// Drops a previously forwarded shape, resetting its handles unless that shape is selected.
		if (hitTest(paramMouseEvent.getPoint())) {
			if (this.activeShape != null) {
				if (!this.activeShape.isSelected()) {
					this.activeShape.reset();
				}
				this.activeShape = null;
			}
			if ((!this.selected) && (!this.closeHandle.isVisible())) {
				showHandles();
			}
		}
		else {
			if ((!this.selected) && (this.closeHandle.isVisible())) {
				reset();
			}
			AnnotationShape localAnnotationShape;
			if ((localAnnotationShape = findShape(paramMouseEvent)) != null)
				forwardEvent(paramMouseEvent, localAnnotationShape); 
		}
	}

	public final void keyTyped(KeyEvent paramKeyEvent)
	{
	}

	public final void keyPressed(KeyEvent paramKeyEvent) {
		int i;
		// Enter submits; Delete or Backspace removes this shape from the document.
		if ((i = paramKeyEvent.getKeyCode()) == KeyEvent.VK_ENTER)
			submit();
		else if ((i == KeyEvent.VK_DELETE) || (i == KeyEvent.VK_BACK_SPACE))
			this.document.deleteShape(this);
	}

	public final void keyReleased(KeyEvent paramKeyEvent)
	{
	}

	private AnnotationShape findShape(MouseEvent paramMouseEvent) {
		return this.document.findShapeUnder(this, paramMouseEvent);
	}

	/**
	 * Remembers the target so later drags and the release also go to it, converted into the
	 * target's coordinates.
	 */
	private void forwardEvent(MouseEvent paramMouseEvent, AnnotationShape paramAnnotationShape)
	{
		this.activeShape = paramAnnotationShape;
		paramAnnotationShape.dispatchEvent(SwingUtilities.convertMouseEvent(paramMouseEvent.getComponent(), paramMouseEvent, paramAnnotationShape));
	}

}
