package ly.img.android.pesdk.backend.decoder.sound;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.panels.$BrushToolPanel_EventAccessor;

// Shared call: the brush panel's accessor uses branch 1, at the end of a layer touch. No other branch is in the tree.
public final class LayerTouchEndCall implements EventAccessorInterface.Call {
    public final int branch;

    public LayerTouchEndCall(int branch) {
        this.branch = branch;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        $BrushToolPanel_EventAccessor.scheduleSaveHistory(eventSet, target, isSynchrony);
    }
}
