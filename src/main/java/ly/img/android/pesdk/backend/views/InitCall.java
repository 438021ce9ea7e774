/*
 * Holds a branch number chosen at construction and, on each call, forwards to one of two static
 * methods. $GlGround_EventAccessor keeps an InitCall(0) as its init call, so that instance reaches
 * dispatchInit and replays state.
 */
package ly.img.android.pesdk.backend.views;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.$ProgressView_EventAccessor;

// Shared call: branch 0 serves GlGround, any other branch the progress view accessor.
public final class InitCall implements EventAccessorInterface.Call {
  public final int branch;

  public InitCall(int branch) {
    this.branch = branch;
  }

  @Override
  public final void call(EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    // Any branch other than 0, including negative values, ends in notifyExportStateThird; the
    // return keeps case 0 from reaching it.
    switch (branch) {
      case 0:
        $GlGround_EventAccessor.dispatchInit(dispatcher, weakTarget, isExportThread);
        return;
      default:
        $ProgressView_EventAccessor.notifyExportStateThird(dispatcher, weakTarget, isExportThread);
    }
  }
}
