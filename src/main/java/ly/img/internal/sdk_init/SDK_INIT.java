package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;

/**
 * Sets up the settings of a new editor session (the caller, its settings holder): the init of each module that
 * registers assets or settings, in the order of SDK_INIT_UI_STATE. The UI modules, whose init is empty, register
 * their tools in their static blocks, through SDK_INIT_UI_STATE.
 */
public class SDK_INIT {

    public static void init(Object initCaller) {
        SettingsHolderInterface settingsHolder = (SettingsHolderInterface) initCaller;
        InitAssetsFontBasic.init(settingsHolder);
        InitBackendTextDesign.init(settingsHolder);
        InitAssetsFontsTextDesign.init(settingsHolder);
        InitAssetsFontShared.init(settingsHolder);
        InitUiCore.init(settingsHolder);
        InitAssetsFilterBasic.init(settingsHolder);
        InitBackendFrame.init(settingsHolder);
        InitBackendOverlay.init(settingsHolder);
    }
}
