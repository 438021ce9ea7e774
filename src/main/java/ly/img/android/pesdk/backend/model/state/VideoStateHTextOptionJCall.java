package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.panels.$TextOptionToolPanel_EventAccessor;

// Shared call: the text option panel's accessor uses branch 1, when the layer list changes. No other
// branch is in the tree.
public final class VideoStateHTextOptionJCall implements EventAccessorInterface.Call {
    public final int branch;

    public VideoStateHTextOptionJCall(int branch) {
        this.branch = branch;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        $TextOptionToolPanel_EventAccessor.onLayerListChanged(eventSet, target, isSynchrony);
    }
}
