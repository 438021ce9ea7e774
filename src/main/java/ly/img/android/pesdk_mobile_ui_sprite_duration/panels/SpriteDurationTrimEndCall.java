package ly.img.android.pesdk_mobile_ui_sprite_duration.panels;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

// Shared call (obfuscated in the tree as backend.layer.d_2): the sprite duration panel's accessor uses branch 2,
// on a new trim end. No other branch is in the tree.
public final class SpriteDurationTrimEndCall implements EventAccessorInterface.Call {
    public final int branch;

    public SpriteDurationTrimEndCall(int branch) {
        this.branch = branch;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        $SpriteDurationToolPanel_EventAccessor.scheduleTrimUpdate(eventSet, target, isSynchrony);
    }
}
