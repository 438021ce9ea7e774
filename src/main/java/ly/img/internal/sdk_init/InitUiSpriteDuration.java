/*
 * Registers the sprite duration panel and its title in UiState under imgly_tool_sprite_duration at
 * class initialization.
 */
package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk_mobile_ui_sprite_duration.R;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel;

final class InitUiSpriteDuration {
    static {
        UiState.addPanel(new PanelData("imgly_tool_sprite_duration", SpriteDurationToolPanel.class));
        // The title string comes from the R class of the sprite duration module package, not from
        // a pesdk ui package as in the other panels.
        UiState.addTitle(new TitleData("imgly_tool_sprite_duration", R.string.vesdk_sprite_duration));
    }

    public static void init(final SettingsHolderInterface settingsHolder) {
    }
}
