/*
 * Registers the focus tool panel and its title in UiState under imgly_tool_focus during static
 * initialization of the class.
 */
package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.ui.focus.R;
import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.FocusToolPanel;

final class InitUiFocus {
    static {
        UiState.addPanel(new PanelData("imgly_tool_focus", FocusToolPanel.class));
        UiState.addTitle(new TitleData("imgly_tool_focus", R.string.pesdk_focus_title_name));
    }
    /**
     * Calling this first triggers the static block if it has not run yet; the method body itself
     * does nothing.
     */
    public static void init(final SettingsHolderInterface settingsHolder) {
    }
}
