/*
 * Chooses one of two static dispatch methods by a stored branch number and passes its arguments
 * through unchanged. Registered with branch 0 under "LayerListSettings.PREVIEW_DIRTY", where
 * GlGround only forces a preview render.
 */
package ly.img.android.pesdk.backend.views;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.$TrimSlider_EventAccessor;

// Shared call: branch 0 serves GlGround, any other branch the trim slider accessor.
public final class LayerPreviewDirtyCall implements EventAccessorInterface.Call {
  public final int branch;

  public LayerPreviewDirtyCall(int branch) {
    this.branch = branch;
  }

  @Override
  public final void call(EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    // Branch 0 returns right after its call; 2, -1 and every other value reach dispatchFourthEvent
    // instead.
    switch (branch) {
      case 0:
        $GlGround_EventAccessor.dispatchLayerPreviewDirty(dispatcher, weakTarget, isExportThread);
        return;
      default:
        $TrimSlider_EventAccessor.dispatchFourthEvent(dispatcher, weakTarget, isExportThread);
    }
  }
}
