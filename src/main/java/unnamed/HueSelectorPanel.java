package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

/**
 * Panel combining a colour swatch and a vertical hue slider.
 *
 */
final class HueSelectorPanel extends JPanel {
    /**
     * Current colour model associated with panel.
     */
    private ColourPicker colorModel;

    /**
     * Slider interface to select hues.
     */
    private JSlider hueSlider;

    /**
     * Build the panel.
     *
     * @param codec shared codec passed to the child components
     */
    HueSelectorPanel(final AnnotationLoader codec) {
        // Created before the listener, slider UI and swatch below, which are handed this panel or
        // this model.
        this.colorModel = new ColourPicker(codec, 198);

        final HueSliderListener listener = new HueSliderListener(this, codec);

        // The slider counts hue in whole degrees from 0 to 360, starting at 0.
        this.hueSlider = new JSlider(SwingConstants.VERTICAL, 0, 360, 0);

        // put hue zero at the top
        this.hueSlider.setInverted(true);
        this.hueSlider.setUI(new HueSliderUI(
                codec, this.hueSlider, this
        ));
        this.hueSlider.addChangeListener(listener);

        // layout all the inputs and boxes

        setLayout(new GridBagLayout());

        final GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.PAGE_START;

        // accommodate colour swatch
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        this.add(new ColorSwatchFrame(codec, this.colorModel), gbc);

        // give the slider the vertical weight
        gbc.gridx = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        this.add(this.hueSlider, gbc);
    }

    /**
     * Fetch the associated colour model.
     *
     * @return the specified model
     */
    public final ColourPicker getHueModel() {
        return this.colorModel;
    }

    /**
     * Fetches current specified colour from RGB elements of the associated
     * model.
     *
     * @return currently specified colour
     */
    public final Color getColor() {
        // new Color throws IllegalArgumentException if any component lies outside 0 to 255.
        int red = this.colorModel.red;
        int green = this.colorModel.green;
        int blue = this.colorModel.blue;
        return new Color(red, green, blue);
    }

    /**
     * Set the selected colour to a given {@code Color} object.
     *
     * @param color the specified {@code Color}
     */
    public final void setColor(final Color color) {
        this.colorModel.setRgb(
                color.getRed(),
                color.getGreen(),
                color.getBlue()
        );
        // Converts a hue in [0,1] to degrees, truncating: 0.5 gives 180 and 0.9999 gives 359. A
        // changed value notifies the slider's change listener.
        this.hueSlider.setValue(
                (int) (360.0f * this.colorModel.hue)
        );
    }

    /**
     * Set hue of current colour model.
     *
     * @param hue given by {@code float} in range [0.0,1.0]
     */
    public final void setHue(final float hue) {
        // Only the model changes here; the slider position is left as it is.
        this.colorModel.setHue(hue);
    }
}
