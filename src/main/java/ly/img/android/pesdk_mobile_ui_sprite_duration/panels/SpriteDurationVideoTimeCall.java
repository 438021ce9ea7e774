package ly.img.android.pesdk_mobile_ui_sprite_duration.panels;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

// Shared call (obfuscated in the tree as backend.layer.g_2): the sprite duration panel's accessor uses branch 2,
// on a new start time of a video. No other branch is in the tree.
public final class SpriteDurationVideoTimeCall implements EventAccessorInterface.Call {
    public final int branch;

    public SpriteDurationVideoTimeCall(int branch) {
        this.branch = branch;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        $SpriteDurationToolPanel_EventAccessor.scheduleSettingsRefresh(eventSet, target, isSynchrony);
    }
}
