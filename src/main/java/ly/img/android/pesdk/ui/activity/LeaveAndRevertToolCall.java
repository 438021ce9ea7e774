package ly.img.android.pesdk.ui.activity;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.buttons.$AcceptButton_EventAccessor;

// Shared call for "UiStateMenu.LEAVE_AND_REVERT_TOOL": branch 1 serves the AcceptButton accessor, the only one that registers it.
public final class LeaveAndRevertToolCall implements EventAccessorInterface.Call {
  public final int branch;

  public LeaveAndRevertToolCall(int branch) {
    this.branch = branch;
  }

  @Override
  public final void call(EventSetInterface dispatcher, Object target, boolean isInitCall) {
    $AcceptButton_EventAccessor.scheduleToolLeave(dispatcher, target, isInitCall);
  }
}
