package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.panels.$VideoTrimToolPanel_EventAccessor;

// Shared call: the video trim panel's accessor uses branch 1, on the source info. No other
// branch is in the tree.
public final class VideoTrimSourceInfoCall implements EventAccessorInterface.Call {
    public final int branch;

    public VideoTrimSourceInfoCall(int branch) {
        this.branch = branch;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        $VideoTrimToolPanel_EventAccessor.onSourceInfoLoaded(eventSet, target, isSynchrony);
    }
}
