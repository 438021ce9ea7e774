/*
 * Registers the transform tool panel and its title in UiState under imgly_tool_transform at class
 * initialization.
 */
package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.TransformToolPanel;
import ly.img.android.pesdk.ui.transform.R;

final class InitUiTransform {
    static {
        UiState.addPanel(new PanelData("imgly_tool_transform", TransformToolPanel.class));
        UiState.addTitle(new TitleData("imgly_tool_transform", R.string.pesdk_transform_title_name));
    }
    /**
     * Calling this runs the static block first if needed; the body itself adds nothing.
     */
    public static void init(final SettingsHolderInterface settingsHolder) {
    }
}
