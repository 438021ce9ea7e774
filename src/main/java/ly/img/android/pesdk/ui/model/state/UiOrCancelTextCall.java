/*
 * Routes one event callback to one of two static handlers, chosen by a fixed integer. Selector 0
 * forwards to the UiState accessor's tool-stack-changed handler, and every other value forwards to
 * the cancel-text button accessor's tool-revert scheduler.
 */
package ly.img.android.pesdk.ui.model.state;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.buttons.$CancelTextButton_EventAccessor;

public final class UiOrCancelTextCall implements EventAccessorInterface.Call {

    public final int selector;

    public UiOrCancelTextCall(int selector) {
        this.selector = selector;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        // Only 0 is matched, so every other selector value reaches the revert branch.
        switch (selector) {
            case 0:
                $UiState_EventAccessor.handleToolStackChanged(eventSet, target, isSynchrony);
                break;
            default:
                $CancelTextButton_EventAccessor.scheduleToolRevert(eventSet, target, isSynchrony);
                break;
        }
    }
}
