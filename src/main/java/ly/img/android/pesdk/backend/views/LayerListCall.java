/*
 * Forwards one event to one of two handlers, chosen by the branch value passed to the constructor.
 * With branch 0 it is registered under "LayerListSettings.LAYER_LIST", which attaches the layer
 * and then forces a render.
 */
package ly.img.android.pesdk.backend.views;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.$TrimSlider_EventAccessor;

// Shared call: branch 0 serves GlGround, any other branch the trim slider accessor.
public final class LayerListCall implements EventAccessorInterface.Call {
  public final int branch;

  public LayerListCall(int branch) {
    this.branch = branch;
  }

  @Override
  public final void call(EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    // Case 0 returns so it never falls into the default, which takes every other value, such as 1
    // or -1.
    switch (branch) {
      case 0:
        $GlGround_EventAccessor.dispatchLayerList(dispatcher, weakTarget, isExportThread);
        return;
      default:
        $TrimSlider_EventAccessor.dispatchSecondEvent(dispatcher, weakTarget, isExportThread);
    }
  }
}
