package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ZoomStateListener
  implements PropertyChangeListener
{
  private ScaleBar zoom;

  private ZoomStateListener(ScaleBar paramZoom, byte paramByte) { this.zoom = paramZoom; }

  ZoomStateListener(ScaleBar paramZoom) { this(paramZoom, (byte)0); }

  /**
   * Both displays are refreshed first. The zoom-out button is disabled at minZoom and zoom-in at
   * maxZoom, and each is re-enabled once zoom leaves that limit. The equality checks are exact.
   */
  public final void propertyChange(PropertyChangeEvent paramPropertyChangeEvent)
  {
    this.zoom.zoomDisplay.update();
    this.zoom.scaleDisplay.update();
    double d;
    if ((d = this.zoom.viewer.getZoom()) == this.zoom.minZoom) {
      this.zoom.zoomOutButton.setEnabled(false);
    }
    if (d == this.zoom.maxZoom) {
      this.zoom.zoomInButton.setEnabled(false);
    }
    if ((!this.zoom.zoomOutButton.isEnabled()) && (d != this.zoom.minZoom)) {
      this.zoom.zoomOutButton.setEnabled(true);
    }
    if ((!this.zoom.zoomInButton.isEnabled()) && (d != this.zoom.maxZoom)) {
      this.zoom.zoomInButton.setEnabled(true);
    }
  }
}
