/*
 * Registers the video trim panel and its title in UiState when the class is initialized.
 */
package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;
import ly.img.android.pesdk.ui.video_trim.R;

final class InitUiVideoTrim {
    static {
        // The id is imgly_tool_trim, not a name built from the class, and the title comes from a
        // vesdk string resource.
        UiState.addPanel(new PanelData("imgly_tool_trim", VideoTrimToolPanel.class));
        UiState.addTitle(new TitleData("imgly_tool_trim", R.string.vesdk_video_trim_title_name));
    }
    public static void init(final SettingsHolderInterface settingsHolder) {
    }
}
