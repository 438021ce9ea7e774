package ly.img.android.pesdk_mobile_ui_sprite_duration.panels;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

// Shared call (obfuscated in the tree as ui.panels.g_2): the sprite duration panel's accessor uses branch 1,
// when the video starts (its menu). No other branch is in the tree.
public final class SpriteDurationMenuStartCall implements EventAccessorInterface.Call {
    public final int branch;

    public SpriteDurationMenuStartCall(int branch) {
        this.branch = branch;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        $SpriteDurationToolPanel_EventAccessor.onMenuStateChanged(eventSet, target, isSynchrony);
    }
}
