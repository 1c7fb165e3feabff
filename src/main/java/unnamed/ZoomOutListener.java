/*
 * Action listener that zooms out one step by calling zoomStep(-1) on its button's owner.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ZoomOutListener implements ActionListener {

    private ZoomOutButton zoomModel;

    ZoomOutListener(ZoomOutButton button, ScaleBar model) {
        zoomModel = button;
    }

    public final void actionPerformed(ActionEvent e) {
        zoomModel.owner.zoomStep(-1);
    }

}
