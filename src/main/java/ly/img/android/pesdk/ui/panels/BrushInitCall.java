package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

// Shared call: the brush panel's accessor uses branch 0, its init call. No other branch is in the tree.
public final class BrushInitCall implements EventAccessorInterface.Call {
    public final int branch;

    public BrushInitCall(int branch) {
        this.branch = branch;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        $BrushToolPanel_EventAccessor.dispatchAllChanges(eventSet, target, isSynchrony);
    }
}
