package ly.img.android.pesdk_mobile_ui_sprite_duration.panels;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;

// Shared call (obfuscated in the tree as backend.decoder.sound.g_2): the sprite duration panel's accessor uses branch 2,
// on a redo. No other branch is in the tree.
public final class SpriteDurationRedoCall implements EventAccessorInterface.Call {
    public final int branch;

    public SpriteDurationRedoCall(int branch) {
        this.branch = branch;
    }

    @Override
    public final void call(EventSetInterface eventSet, Object target, boolean isSynchrony) {
        $SpriteDurationToolPanel_EventAccessor.onRedoMenuChanged(eventSet, target, isSynchrony);
    }
}
