package ly.img.android.pesdk_mobile_ui_sprite_duration.panels;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

// Shared call (obfuscated in the tree as backend.layer.h_2): the sprite duration panel's accessor uses branch 2,
// when the video starts. No other branch is in the tree.
public final class SpriteDurationVideoStartCall implements EventAccessorInterface.Call {
    public final int branch;

    public SpriteDurationVideoStartCall(int branch) {
        this.branch = branch;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        $SpriteDurationToolPanel_EventAccessor.notifyPlayStateUpdated(eventSet, target, isSynchrony);
    }
}
