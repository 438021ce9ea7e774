package ly.img.android.pesdk.backend.layer;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.panels.$ColorOptionToolPanel_EventAccessor;

// Shared call: the colour option panel's accessor uses branch 1, its init call. No other branch is in the tree.
public final class ColorOptionInitCall implements EventAccessorInterface.Call {
    public final int branch;

    public ColorOptionInitCall(int branch) {
        this.branch = branch;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        $ColorOptionToolPanel_EventAccessor.dispatchPipetteColor(eventSet, target, isSynchrony);
    }
}
