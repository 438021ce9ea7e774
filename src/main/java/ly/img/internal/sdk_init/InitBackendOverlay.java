/*
 * Adds the no-overlay asset, NONE_BACKDROP, to the AssetConfig of the given settings holder.
 * SDK_INIT calls it last, right after the frame backend's init.
 */
package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.backend.model.config.OverlayAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;

/**
 * Registers the overlay backend's own entry: no overlay.
 */
final class InitBackendOverlay {
    public static void init(SettingsHolderInterface settingsHolderInterface) {
        settingsHolderInterface.getSettingsModel(AssetConfig.class).addAsset(OverlayAsset.NONE_BACKDROP);
    }
}
