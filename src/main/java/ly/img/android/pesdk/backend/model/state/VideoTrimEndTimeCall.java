package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.panels.$VideoTrimToolPanel_EventAccessor;

// Shared call: the video trim panel's accessor uses branch 1, on a new trim end. No other
// branch is in the tree.
public final class VideoTrimEndTimeCall implements EventAccessorInterface.Call {
    public final int branch;

    public VideoTrimEndTimeCall(int branch) {
        this.branch = branch;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        $VideoTrimToolPanel_EventAccessor.onTrimTimesChanged(eventSet, target, isSynchrony);
    }
}
