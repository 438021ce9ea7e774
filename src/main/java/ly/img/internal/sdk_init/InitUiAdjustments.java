/*
 * Registers the adjustment tool panel and its title in UiState under the shared id
 * imgly_tool_adjustment when the class is initialized.
 */
package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.ui.adjustment.R;
import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel;

final class InitUiAdjustments {
    static {
        UiState.addPanel(new PanelData("imgly_tool_adjustment", AdjustmentToolPanel.class));
        UiState.addTitle(new TitleData("imgly_tool_adjustment", R.string.pesdk_adjustments_title_name));
    }
    /**
     * Calling this first triggers the static block if it has not run yet; the method body itself
     * does nothing.
     */
    public static void init(final SettingsHolderInterface settingsHolder) {
    }
}
