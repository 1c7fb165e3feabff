package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ZoomStateListener
  implements PropertyChangeListener
{
  private ScaleBar zoom;

  ZoomStateListener(ScaleBar paramZoom) { this.zoom = paramZoom; }

  /**
   * Both displays are refreshed first. The zoom-out button is disabled at minScale and zoom-in at
   * maxScale, and each is re-enabled once zoom leaves that limit. The equality checks are exact.
   */
  public final void propertyChange(PropertyChangeEvent paramPropertyChangeEvent)
  {
    this.zoom.slider.syncWithScale();
    this.zoom.horizontalRuler.update();
    double d;
    if ((d = this.zoom.scroller.getScale()) == this.zoom.minScale) {
      this.zoom.verticalRuler.setEnabled(false);
    }
    if (d == this.zoom.maxScale) {
      this.zoom.navigator.setEnabled(false);
    }
    if ((!this.zoom.verticalRuler.isEnabled()) && (d != this.zoom.minScale)) {
      this.zoom.verticalRuler.setEnabled(true);
    }
    if ((!this.zoom.navigator.isEnabled()) && (d != this.zoom.maxScale)) {
      this.zoom.navigator.setEnabled(true);
    }
  }
}
