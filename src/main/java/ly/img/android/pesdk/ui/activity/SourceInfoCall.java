package ly.img.android.pesdk.ui.activity;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.buttons.$AcceptButton_EventAccessor;

// Shared call for "LoadState.SOURCE_INFO": branch 1 serves the AcceptButton accessor, the only one that registers it.
public final class SourceInfoCall implements EventAccessorInterface.Call {
  public final int branch;

  public SourceInfoCall(int branch) {
    this.branch = branch;
  }

  @Override
  public final void call(EventSetInterface dispatcher, Object target, boolean isInitCall) {
    $AcceptButton_EventAccessor.callImageBroken(dispatcher, target, isInitCall);
  }
}
