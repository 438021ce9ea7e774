package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.panels.$TextDesignOptionToolPanel_EventAccessor;

// Shared call: the text design option panel's accessor uses branch 1, on a redo. No other branch is in the tree.
public final class FrameSettingsATextDesignKCall implements EventAccessorInterface.Call {
    public final int branch;

    public FrameSettingsATextDesignKCall(int branch) {
        this.branch = branch;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        $TextDesignOptionToolPanel_EventAccessor.onHistoryRefresh(eventSet, target, isSynchrony);
    }
}
