/*
 * Applies the Theme_Imgly style to the holder's UiConfigTheme model; with no static block, it acts
 * only when init is called.
 */
package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;

final class InitUiCore {
    public static void init(final SettingsHolderInterface settingsHolder) {
        // Set default theme
        settingsHolder.getSettingsModel(UiConfigTheme.class).setTheme(R.style.Theme_Imgly);
    }
}
