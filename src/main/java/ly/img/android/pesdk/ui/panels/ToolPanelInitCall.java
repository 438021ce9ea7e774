package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.buttons.$CancelTextButton_EventAccessor;

// Shared call: branch 0 serves the adjustment panel, any other branch the cancel text button.
public final class ToolPanelInitCall implements EventAccessorInterface.Call {
    public final int branch;

    public ToolPanelInitCall(int branch) {
        this.branch = branch;
    }

    /**
     * Branch 0 brings the adjustment panel's seek bar up to date (after a revert of the colour
     * adjustments); any other branch is the cancel text button's init call.
     */
    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        switch (branch) {
            case 0:
                $AdjustmentToolPanel_EventAccessor.notifySeekBarUpdate(eventSet, target, isSynchrony);
                return;
            default:
                $CancelTextButton_EventAccessor.scheduleToolInit(eventSet, target, isSynchrony);
        }
    }
}
