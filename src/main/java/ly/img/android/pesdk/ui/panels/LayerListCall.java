package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

// Shared call: the brush panel's accessor uses branch 0, on a change of the layer list. No other branch is in the tree.
public final class LayerListCall implements EventAccessorInterface.Call {
    public final int branch;

    public LayerListCall(int branch) {
        this.branch = branch;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        $BrushToolPanel_EventAccessor.notifyLayerOrderChanged(eventSet, target, isSynchrony);
    }
}
