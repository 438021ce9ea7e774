package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.panels.$TransformToolPanel_EventAccessor;

// Shared call: the transform panel's accessor uses branch 1, its init call. No other branch is in the tree.
public final class VideoStateCTransformToolACall implements EventAccessorInterface.Call {
    public final int branch;

    public VideoStateCTransformToolACall(int branch) {
        this.branch = branch;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        $TransformToolPanel_EventAccessor.handleTransformChanges(eventSet, target, isSynchrony);
    }
}
