/*
 * Draws and drives a vertical hue slider: the track is a rainbow stripe sized to the hue model's
 * square size, and the thumb is a black arrow pointing right at the current value. The default
 * track listener is replaced by a SliderMouseHandler, which sets the value directly from the
 * pointer position.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JSlider;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.basic.BasicSliderUI;

public final class HueSliderUI extends BasicSliderUI {
    
    /* attributes */
    private HueSelectorPanel owner;// The owner hue selector
    /**
     * The arrow is twice this high and this wide, and calculateTrackRect reserves twice this
     * height so both arrow tips fit at the track's ends.
     */
    private int thumbHalfHeight = 8;                                    //The thumb half height
    /**
     * Holds one entry per screen row; paintTrack writes one entry per track row, so the track
     * height must not exceed this length.
     */
    private int[] hueColors = new int[Toolkit.getDefaultToolkit().getScreenSize().height]; //The track colours, one per row
    /**
     * A one-pixel-wide image as tall as the buffer; paintTrack fills its column from hueColors and
     * tiles it as a texture.
     */
    private BufferedImage hueImage = new BufferedImage(1, hueColors.length, BufferedImage.TYPE_INT_RGB);
    private MouseInputAdapter trackMouseHandler = new SliderMouseHandler(this);

    /* constructor */
    public HueSliderUI(AnnotationLoader imageData, JSlider b, HueSelectorPanel s) {
        super(b);
        this.owner = s;
    }

    /* interface */
    public final void paintThumb(Graphics g) {
        /* draw an arrow for the thumb */
        int ty = thumbRect.y+thumbRect.height/2;
        // The arrow's base lies on x=0 and its tip sits 8 pixels to the right at the thumb's
        // vertical centre.
        Polygon p = new Polygon();
        p.addPoint(0, ty-thumbHalfHeight);
        p.addPoint(thumbHalfHeight, ty);
        p.addPoint(0, ty+thumbHalfHeight);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(Color.black);
        g2.fill(p);
        g2.setColor(Color.white);
        g2.setStroke(new BasicStroke(1));
        g2.draw(p);
    }

    protected final void calculateThumbSize() {
        super.calculateThumbSize();
        // Growing by 4 and moving up by 2 keeps the thumb's centre, where the arrow points, in the
        // same place.
        thumbRect.height += 4;
        thumbRect.y -= 2;
    }

    protected final void calculateTrackRect() {
        super.calculateTrackRect();
        // The track is as tall as the square size but is capped. For example, a 200-pixel slider
        // gives a cap of 200-16-2=182, and a 256 square shrinks to 182 with trackRect.y = 100-91 =
        // 9.
        int size = owner.getHueModel().getSquareSize();
        int max = slider.getHeight() - (thumbHalfHeight << 1) - 2;
        if (size > max) size = max;
        trackRect.y = slider.getHeight() / 2 - size / 2;
        trackRect.height = size;
    }

    public final synchronized void paintTrack(Graphics g) {
        /* fill the track colors */
        for (int i = 0; i < trackRect.height; i++) {
            // Hue runs from 0 at the top to just under 1 at the bottom at full saturation and
            // brightness. On a 180-row track, row 90 gets hue 0.5.
            float h = (float) i / (float) trackRect.height;
            hueColors[i] = Color.HSBtoRGB(h, 1.0f, 1.0f);
        }

        /* draw the track */
        Graphics2D g2 = (Graphics2D) g;
        Rectangle ir = new Rectangle(6, trackRect.y, 14, trackRect.height);
        
        // Only the first trackRect.height rows are refreshed; the texture is anchored at
        // trackRect.y, so image row 0 lines up with the top of the track, and the fill covers just
        // those rows.
        hueImage.getRaster().setDataElements(0, 0, 1, trackRect.height, hueColors);
        TexturePaint tp = new TexturePaint(hueImage, new Rectangle(0, trackRect.y, 1, hueImage.getHeight()));
        g2.setPaint(tp);
        g2.fillRect(ir.x, ir.y, ir.width, ir.height);

        /* draw a border around the colors */
        g2.setColor(new Color(120, 120, 120));
        g2.setStroke(new BasicStroke(1));
        // Drawing with width-1 and height-1 puts the gray border on the stripe's outermost pixels.
        g2.drawRect(ir.x, ir.y, ir.width-1, ir.height-1);
    }

    protected final void installListeners(JSlider s) {
        super.installListeners(s);
        // Removing the default track listener hands presses and drags on the track to
        // SliderMouseHandler, which moves the value to the pointer.
        s.removeMouseListener(trackListener);
        s.removeMouseMotionListener(trackListener);
        s.addMouseListener(trackMouseHandler);
        s.addMouseMotionListener(trackMouseHandler);        
        // Non-opaque, because paintTrack only paints the stripe and the rest of the slider should
        // let its parent show through.
        s.setOpaque(false);
    }

    protected final void uninstallListeners(JSlider s) {
        super.uninstallListeners(s);
        s.removeMouseListener(trackMouseHandler);
        s.removeMouseMotionListener(trackMouseHandler);
    }

    /* access to the slider for the track mouse handler */
    final JSlider getSlider() {
        return slider;
    }

}
