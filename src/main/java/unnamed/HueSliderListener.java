/*
 * Turns slider changes into hue updates on a HueSelectorPanel, reading the slider value as
 * degrees.
 */
package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class HueSliderListener implements ChangeListener {
    
    /* attributes */
    private HueSelectorPanel target;            //The target selector for hue changes
    
    /* constructor */
    HueSliderListener(HueSelectorPanel target, AnnotationLoader imageData) {
        this.target = target;
    }
    
    /* interface */
    public final void stateChanged(ChangeEvent ce) {
        JSlider src = (JSlider) ce.getSource();
        // Float division by 360 maps a value of 180 to hue 0.5f and 360 to 1.0f.
        int pixelColor = src.getValue();
        target.setHue(pixelColor / 360.0f);
    }
    
}
