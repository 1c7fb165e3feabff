/*
 * Replaces the slider's track mouse handling for HueSliderUI by setting the value directly from
 * the pointer position. A press sets valueIsAdjusting and jumps to the pointer, drags follow it,
 * and a release sets the final value before clearing the flag. Listeners that check
 * getValueIsAdjusting therefore see the last value once adjusting ends.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JSlider;
import javax.swing.event.MouseInputAdapter;

final class SliderMouseHandler extends MouseInputAdapter {
    
    /* attributes */
    private HueSliderUI owner;
    
    /* constructor */
    SliderMouseHandler(HueSliderUI owner) {
        super();
        this.owner = owner;
    }
    
    /* mouse listeners */
    public final void mousePressed(MouseEvent e) {
        owner.getSlider().setValueIsAdjusting(true);
        moveSliderToMouse(e);
    }

    public final void mouseReleased(MouseEvent e) {
        moveSliderToMouse(e);
        owner.getSlider().setValueIsAdjusting(false);
    }

    public final void mouseDragged(MouseEvent e) {
        moveSliderToMouse(e);
    }
    
    /* internal */
    private void moveSliderToMouse(MouseEvent e) {
        int value;
        if (owner.getSlider().getOrientation() == JSlider.HORIZONTAL) {
            int x = e.getX();
            // valueForXPosition and valueForYPosition are BasicSliderUI mappings from a pixel
            // position within the track to a slider value.
            value = owner.valueForXPosition(x);
        } else {
            int y = e.getY();
            value = owner.valueForYPosition(y);
        }
        owner.getSlider().setValue(value);
    }
    
}
