package ly.img.android.opengl.egl;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.buttons.$AcceptTextButton_EventAccessor;

// Shared call for "UiStateMenu.ENTER_TOOL": branch 1 serves the AcceptTextButton accessor, the only one that registers it.
public final class EnterToolCall implements EventAccessorInterface.Call {
  public final int branch;

  public EnterToolCall(int branch) {
    this.branch = branch;
  }

  @Override
  public final void call(EventSetInterface dispatcher, Object target, boolean isInitCall) {
    $AcceptTextButton_EventAccessor.scheduleToolRevert(dispatcher, target, isInitCall);
  }
}
