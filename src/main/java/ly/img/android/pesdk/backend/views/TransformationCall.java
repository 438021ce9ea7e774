/*
 * Forwards each call to one of two handlers picked by the branch stored at construction. With
 * branch 0 it is the synchronous "EditorShowState.TRANSFORMATION" entry, which only forces a
 * preview render.
 */
package ly.img.android.pesdk.backend.views;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.$ToolContainer_EventAccessor;

// Shared call: branch 0 serves GlGround, any other branch the tool container accessor.
public final class TransformationCall implements EventAccessorInterface.Call {
  public final int branch;

  public TransformationCall(int branch) {
    this.branch = branch;
  }

  @Override
  public final void call(EventSetInterface dispatcher, Object weakTarget, boolean isExportThread) {
    // Case 0 returns after dispatchTransformation; every other branch goes to
    // notifyToolStackChanged instead of falling through from case 0.
    switch (branch) {
      case 0:
        $GlGround_EventAccessor.dispatchTransformation(dispatcher, weakTarget, isExportThread);
        return;
      default:
        $ToolContainer_EventAccessor.notifyToolStackChanged(dispatcher, weakTarget, isExportThread);
    }
  }
}
