/*
 * Wraps one event handler behind a fixed branch number: the constructor stores it and call
 * switches on it, passing dispatcher, target and export flag on unchanged. $GlGround_EventAccessor
 * registers it under "LayerListSettings.BACKGROUND_COLOR" with branch 0.
 */
package ly.img.android.pesdk.backend.views;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.$ToolContainer_EventAccessor;

// Shared call: branch 0 serves GlGround, any other branch the tool container accessor.
public final class BackgroundColorCall implements EventAccessorInterface.Call {
  public final int branch;

  public BackgroundColorCall(int branch) {
    this.branch = branch;
  }

  @Override
  public final void call(EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    // Only 0 is matched; 1, -1 or any other int reaches the default, and the return after case 0
    // stops the GlGround path from falling through into notifyToolStackChangedOnMainThread.
    switch (branch) {
      case 0:
        $GlGround_EventAccessor.dispatchBackgroundColor(dispatcher, weakTarget, isExportThread);
        return;
      default:
        $ToolContainer_EventAccessor.notifyToolStackChangedOnMainThread(dispatcher, weakTarget, isExportThread);
    }
  }
}
