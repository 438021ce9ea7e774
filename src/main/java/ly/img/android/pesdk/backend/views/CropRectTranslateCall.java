/*
 * Selects between two static handlers by a branch number fixed at construction and forwards every
 * argument as received. $GlGround_EventAccessor registers branch 0 under the
 * "TransformSettings.CROP_RECT_TRANSLATE" key, which makes GlGround force a preview render.
 */
package ly.img.android.pesdk.backend.views;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.$TrimSlider_EventAccessor;

// Shared call: branch 0 serves GlGround, any other branch the trim slider accessor.
public final class CropRectTranslateCall implements EventAccessorInterface.Call {
  public final int branch;

  public CropRectTranslateCall(int branch) {
    this.branch = branch;
  }

  @Override
  public final void call(EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    // Without the return after case 0, control would fall through and also call
    // dispatchFirstEvent; every nonzero branch goes only there.
    switch (branch) {
      case 0:
        $GlGround_EventAccessor.dispatchCropRectTranslate(dispatcher, weakTarget, isExportThread);
        return;
      default:
        $TrimSlider_EventAccessor.dispatchFirstEvent(dispatcher, weakTarget, isExportThread);
    }
  }
}
