package ly.img.android.pesdk.backend.decoder.sound;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.panels.$AdjustmentToolPanel_EventAccessor;

// Shared call: the adjustment panel's accessor uses branch 1, its init call, which replays the
// panel's pending history and revert events. No other branch is in the tree.
public final class AdjustmentInitCall implements EventAccessorInterface.Call {
    public final int branch;

    public AdjustmentInitCall(int branch) {
        this.branch = branch;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        $AdjustmentToolPanel_EventAccessor.dispatchChanges(eventSet, target, isSynchrony);
    }
}
