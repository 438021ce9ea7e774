package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.panels.$TextOptionToolPanel_EventAccessor;

// Shared call: the text option panel's accessor uses branch 1, when a layer touch ends (history point). No other
// branch is in the tree.
public final class LoadStateBTextOptionCCall implements EventAccessorInterface.Call {
    public final int branch;

    public LoadStateBTextOptionCCall(int branch) {
        this.branch = branch;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        $TextOptionToolPanel_EventAccessor.onLayerTouchEnd(eventSet, target, isSynchrony);
    }
}
