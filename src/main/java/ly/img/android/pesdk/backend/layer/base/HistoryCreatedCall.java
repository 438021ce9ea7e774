package ly.img.android.pesdk.backend.layer.base;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.panels.$StickerOptionToolPanel_EventAccessor;

// Shared call: the sticker option panel's accessor uses branch 1, on a new history step. No other branch is in the tree.
public final class HistoryCreatedCall implements EventAccessorInterface.Call {
    public final int branch;

    public HistoryCreatedCall(int branch) {
        this.branch = branch;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        $StickerOptionToolPanel_EventAccessor.onHistoryChanged3(eventSet, target, isSynchrony);
    }
}
