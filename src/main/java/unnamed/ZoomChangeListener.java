/*
 * Turns slider moves into zoom changes, but only while the slider's adjusting flag is set. Value
 * changes made while the flag is clear, such as setValue calls, do not reach applyScale.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ZoomChangeListener implements ChangeListener {
    private ZoomSlider slider;

    ZoomChangeListener(ZoomSlider _slider, ScaleBar _scaleBar) {
        slider = _slider;
    }

    public final void stateChanged(ChangeEvent e) {
        if (slider.adjusting) {
            int position = slider.getValue();
            slider.scaleBar.applyScale(slider.scaleAt(position));
        }
    }
}
