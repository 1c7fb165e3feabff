package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ZoomStateListener
  implements PropertyChangeListener
{
  private ScaleBar bar;

  ZoomStateListener(ScaleBar bar) { this.bar = bar; }

  /**
   * Both displays are refreshed first. The zoom-out button is disabled at minScale and zoom-in at
   * maxScale, and each is re-enabled once zoom leaves that limit. The equality checks are exact.
   */
  public final void propertyChange(PropertyChangeEvent e)
  {
    this.bar.slider.syncWithScale();
    this.bar.zoomLabel.update();
    double scale = this.bar.scroller.getScale();
    if (scale == this.bar.minScale) {
      this.bar.zoomOutButton.setEnabled(false);
    }
    if (scale == this.bar.maxScale) {
      this.bar.zoomInButton.setEnabled(false);
    }
    if ((!this.bar.zoomOutButton.isEnabled()) && (scale != this.bar.minScale)) {
      this.bar.zoomOutButton.setEnabled(true);
    }
    if ((!this.bar.zoomInButton.isEnabled()) && (scale != this.bar.maxScale)) {
      this.bar.zoomInButton.setEnabled(true);
    }
  }
}
