package ly.img.android.pesdk.ui.activity;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.buttons.$AcceptButton_EventAccessor;

// Shared call for "UiStateMenu.ENTER_TOOL": branch 1 serves the AcceptButton accessor, the only one that registers it.
public final class EnterToolCall implements EventAccessorInterface.Call {
  public final int branch;

  public EnterToolCall(int branch) {
    this.branch = branch;
  }

  @Override
  public final void call(EventSetInterface dispatcher, Object target, boolean isInitCall) {
    $AcceptButton_EventAccessor.scheduleToolEnter(dispatcher, target, isInitCall);
  }
}
