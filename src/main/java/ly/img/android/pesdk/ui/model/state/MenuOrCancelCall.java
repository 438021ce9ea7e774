/*
 * Routes one event callback to one of two static handlers, chosen by a fixed integer. Selector 0
 * forwards to the UiStateMenu accessor's layer-list handler, and every other value forwards to the
 * cancel button accessor's tool-init scheduler.
 */
package ly.img.android.pesdk.ui.model.state;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.buttons.$CancelButton_EventAccessor;

public final class MenuOrCancelCall implements EventAccessorInterface.Call {

    public final int selector;

    /**
     * The selector is fixed here, so each instance takes the same branch on every call.
     */
    public MenuOrCancelCall(int selector) {
        this.selector = selector;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        switch (selector) {
            case 0:
                $UiStateMenu_EventAccessor.handleLayerListSettings(eventSet, target, isSynchrony);
                break;
            default:
                $CancelButton_EventAccessor.scheduleToolInit(eventSet, target, isSynchrony);
                break;
        }
    }
}
