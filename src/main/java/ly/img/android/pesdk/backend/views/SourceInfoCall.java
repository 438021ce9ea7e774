/*
 * Wraps two possible handlers behind a branch number given to the constructor and forwards
 * arguments unchanged. Registered with branch 0 under "LoadState.SOURCE_INFO", which hands
 * GlGround the LoadState model.
 */
package ly.img.android.pesdk.backend.views;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.$TrimSlider_EventAccessor;

// Shared call: branch 0 serves GlGround, any other branch the trim slider accessor.
public final class SourceInfoCall implements EventAccessorInterface.Call {
  public final int branch;

  public SourceInfoCall(int branch) {
    this.branch = branch;
  }

  @Override
  public final void call(EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    // Case 0 returns so it never reaches dispatchThirdEvent, which every nonzero branch calls.
    switch (branch) {
      case 0:
        $GlGround_EventAccessor.dispatchSourceInfo(dispatcher, weakTarget, isExportThread);
        return;
      default:
        $TrimSlider_EventAccessor.dispatchThirdEvent(dispatcher, weakTarget, isExportThread);
    }
  }
}
