package ly.img.android.pesdk.backend.operator.preview;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.panels.$VideoTrimToolPanel_EventAccessor;

// Shared call: the video trim panel's accessor uses branch 1, when the video stops. No other
// branch is in the tree.
public final class VideoTrimVideoStopCall implements EventAccessorInterface.Call {
    public final int branch;

    public VideoTrimVideoStopCall(int branch) {
        this.branch = branch;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        $VideoTrimToolPanel_EventAccessor.onPlayStateChanged(eventSet, target, isSynchrony);
    }
}
