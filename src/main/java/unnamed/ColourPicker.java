/*
 * Shows a square saturation/brightness field for the current hue and holds the chosen colour as
 * both RGB and HSB. setRgb, setHue and selectAt all end in setHsb, which clamps the values,
 * updates the RGB fields and the marker point, and re-renders the gradient image only when the hue
 * changes. The mouse and arrow-key adapters made in the constructor drive the selection, and paint
 * draws the cached image under a ring marker.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

final class ColourPicker extends JPanel {

	int size;
	Point selectionPoint = new Point(0, 0);
	/**
	 * Starting at -1, outside the [0, 1) range setHsb stores, makes the first hue always differ
	 * and forces a render; red, green and blue also start at -1 so setRgb never skips its first
	 * call.
	 */
	float hue = -1.0f;
	private float saturation = -1.0f;
	private float brightness = -1.0f;
	int red = -1;
	int green = -1;
	int blue = -1;
	private int[] rowBuffer;
	private BufferedImage image;

	public ColourPicker(AnnotationLoader parentWindow, int minSize) {
		size = 198;
		Dimension size = new Dimension(this.size, this.size);
		setMinimumSize(size);
		setMaximumSize(size);
		setPreferredSize(size);
		rowBuffer = new int[this.size];
		image = new BufferedImage(this.size, this.size, BufferedImage.TYPE_INT_ARGB);
		
		PointDragAdapter adapter = new PointDragAdapter(this, parentWindow);
		ArrowKeyAdapter arrowAdapter = new ArrowKeyAdapter(this, parentWindow);
		setFocusable(true);
		addMouseListener(adapter);
		addMouseMotionListener(adapter);
		addKeyListener(arrowAdapter);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		String cursorDir = "images/cursors";
		Dimension hiresCursor = toolkit.getBestCursorSize(16, 16);
		// A 32-pixel best size for a 16x16 request selects the larger crosshair image.
		if (hiresCursor.width == 32) {
			cursorDir += "/32x32";
		}
		java.net.URL crosshairUrl = getClass().getClassLoader().getResource(cursorDir + "/crosshair.png");
		ImageIcon crosshairIcon = new ImageIcon(crosshairUrl);
		Image crosshairImage = crosshairIcon.getImage();
		Cursor crosshair = toolkit.createCustomCursor(crosshairImage, new Point(7, 7), "Select Colour");
		setCursor(crosshair);
		// Must run after image and rowBuffer exist, because the hue moving from -1 to 0 makes
		// setHsb call renderGradient, which writes into both.
		setRgb(0x00, 0x00, 0x00);
	}

	public final int getSquareSize() {
		return size;
	}

	public final void setRgb(int r, int g, int b) {
		if (r < 0x00) {
			r = 0x00;
		}
		if (r > 0xff) {
			r = 0xff;
		}
		if (g < 0x00) {
			g = 0x00;
		}
		if (g > 0xff) {
			g = 0xff;
		}
		if (b < 0x00) {
			b = 0x00;
		}
		if (b > 0xff) {
			b = 0xff;
		}
		if ((red != r) || (green != g) || (blue != b)) {
			float[] hsb = new float[3];
			Color.RGBtoHSB(r, g, b, hsb);
			setHsb(hsb[0], hsb[1], hsb[2]);
		}
	}

	private void setHsb(float hue, float saturation, float brightness) {
		// Wraps hue into [0, 1): 1.25 becomes 0.25 and -0.25 becomes 0.75.
		hue = (float)(hue - Math.floor(hue));
		if (saturation < 0.0f) {
			saturation = 0.0f;
		}
		if (saturation > 1.0f) {
			saturation = 1.0f;
		}
		if (brightness < 0.0f) {
			brightness = 0.0f;
		}
		if (brightness > 1.0f) {
			brightness = 1.0f;
		}
		if ((this.hue != hue) || (this.saturation != saturation) || (this.brightness != brightness)) {
			float oldHue = this.hue;
			this.hue = hue;
			this.saturation = saturation;
			this.brightness = brightness;
			if (oldHue != this.hue) {
				renderGradient();
			}
			int rgb = Color.HSBtoRGB(this.hue, this.saturation, this.brightness);
			Color parsed = new Color(rgb);
			red = parsed.getRed();
			green = parsed.getGreen();
			blue = parsed.getBlue();
			// Rounds to the nearest pixel: with size 198, saturation 0.25 gives 49.5 + 0.5, so x
			// is 50.
			selectionPoint = new Point((int)((saturation * this.size) + 0.5), (int)((brightness * this.size) + 0.5));
			repaint();
		}
	}

	public final void setHue(float hue) {
		setHsb(hue, saturation, brightness);
	}

	// Picks saturation from x and brightness from y, keeping the current hue
	final void selectAt(int x, int y) {
		// x = 99 on the 198-pixel square gives saturation 0.5; points outside the square are
		// clamped to its edges below.
		float saturation = (float)x / size;
		float brightness = (float)y / size;
		if (saturation < 0.0f) {
			saturation = 0.0f;
		}
		if (saturation > 1.0f) {
			saturation = 1.0f;
		}
		if (brightness < 0.0f) {
			brightness = 0.0f;
		}
		if (brightness > 1.0f) {
			brightness = 1.0f;
		}
		setHsb(hue, saturation, brightness);
	}

	private synchronized void renderGradient() {
		float hue = this.hue;
		float value;
		float saturation;
		int rgb;
		for (int y = 0; y < size; ++y) {
			// Brightness grows downward and saturation rightward, the same mapping setHsb uses to
			// place the marker.
			value = (float)y / size;
			for (int x = 0; x < size; ++x) {
				saturation = (float)x / size;
				rgb = Color.HSBtoRGB(hue, saturation, value);
				rowBuffer[x] = rgb;
			}
			image.getRaster().setDataElements(0, y, image.getWidth(), 1, rowBuffer);
		}
		repaint();
	}

	@Override
	public final void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.drawImage(image, 0, 0, size, size, 0, 0, size, size, null);
		g2d.setColor(Color.white);
		g2d.setStroke(new BasicStroke(1.0f));
		// A white ring inside a black one keeps the marker visible on both light and dark parts of
		// the gradient.
		g2d.draw(new Ellipse2D.Float(selectionPoint.x - 3, selectionPoint.y - 3, 6.0f, 6.0f));
		g2d.setColor(Color.black);
		g2d.draw(new Ellipse2D.Float(selectionPoint.x - 4, selectionPoint.y - 4, 8.0f, 8.0f));
	}

}
