package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * This class is responsible for rendering scaled images.
 */
public final class ScaledImage extends JComponent {
    /**
     * imageSize holds the unscaled size. The component size is the scaled one.
     */
    private BufferedImage image;
    private Dimension imageSize;
    private double scale = 1.0;
    private boolean legacyJava = false;
    private int interpolation = AffineTransformOp.TYPE_BICUBIC;


    /**
     * This constructor creates an empty ScaledImage for use later when
     * an image and scale is specified.
     */
    public ScaledImage() {}


    /**
     * This constructor takes a BufferedImage reference and a scale value.
     */
    public ScaledImage(BufferedImage image, double scale) {
        // Image metrics and scale
        this.image = image;
        // The image must not be null. setScale reads its width and height.
        imageSize = new Dimension(this.image.getWidth(), this.image.getHeight());
        setScale(scale);

        // Java 1.6 detection
        String javaVersion = System.getProperty("java.version");
        // The legacyJava flag is set only when java.version starts with "1.6". Nothing here resets
        // it to false.
        if ((javaVersion != null) && javaVersion.startsWith("1.6")) {
            legacyJava = true;
        }
    }


    /**
     * This method performs rendering to the Graphics2D object.  It applies
     * an AffineTransform to scale the image before rendering the image.
     */
    @Override
    public final void paintComponent(Graphics g) {
        Graphics2D g2d = ((Graphics2D) g);

        AffineTransform at = AffineTransform.getScaleInstance(scale, scale);
        // The AffineTransformOp path with bicubic interpolation is used only for enlargement on
        // 1.6. Every other case draws through the plain transform.
        if ((scale > 1.0) && legacyJava) {
            // Legacy Java 1.6 Rendering Approach
            AffineTransformOp atop = new AffineTransformOp(at, interpolation);
            g2d.drawImage(image, atop, 0, 0);
        } else {
            // Baseline Java Rendering Approach
            g2d.drawImage(image, at, null);
        }
    }


    /**
     * This method retrieves the BufferedImage being processed.
     */
    public final BufferedImage getImage() {
        return image;
    }


    /**
     * This method sets the image to be rendered in the ScaledImage
     * component.
     */
    public final void setImage(BufferedImage image) {
        this.image = image;
        // setImage does not resize the component. Call setScale afterwards to size it for the new
        // image. With the empty constructor, setImage must come before any setScale call.
        imageSize = new Dimension(this.image.getWidth(), this.image.getHeight());

        // Java 1.6 detection
        String javaVersion = System.getProperty("java.version");
        if ((javaVersion != null) && javaVersion.startsWith("1.6")) {
            legacyJava = true;
        }
    }


    /**
     * This method retrieves the origin size that the ScaledImage uses
     * as a baseline for inferring scaled size.
     */
    public final Dimension getImageSize() {
        return imageSize;
    }


    /**
     * This method retrieves the scale of the BufferedImage currently
     * being processed.
     */
    public final double getScale() {
        return scale;
    }


    /**
     * This method sets the scale to be applied to the image component.  It
     * first calculates the size based on the scale factor.  Then it sets the
     * size of the component based on this size.  Lastly, it fires
     * a scale property change event for any listeners to this component.
     */
    public final void setScale(double scale) {
        // Old scale
        double old = this.scale;
        this.scale = scale;

        // Set the image size
        Dimension size = new Dimension(
            (int) Math.round(image.getWidth() * this.scale),
            (int) Math.round(image.getHeight() * this.scale));

        // Resize the component
        setSize(size);
        setPreferredSize(size);
        // Both size and preferred size are set, so the component shows the new size directly and
        // also through its parent's layout.
        revalidate();

        // Notify listeners of the scale change
        firePropertyChange("scale", old, scale);
    }
}
