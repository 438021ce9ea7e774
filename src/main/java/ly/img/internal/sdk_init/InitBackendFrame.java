/*
 * Adds the no-frame asset to the AssetConfig of the given settings holder. SDK_INIT calls it after
 * the basic filter pack and before the overlay backend.
 */
package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.backend.model.config.FrameAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;

/**
 * Registers the frame backend's own entry: no frame.
 */
final class InitBackendFrame {
    public static void init(SettingsHolderInterface settingsHolderInterface) {
        settingsHolderInterface.getSettingsModel(AssetConfig.class).addAsset(FrameAsset.NONE_FRAME);
    }
}
