/*
 * Click handler for a button that acts as either settings or message; the captured flag picks
 * which profile view model handler each click calls.
 */
package app.ui.connections

import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel

class SettingsOrMessageClickAction(val isSettings: Boolean, val model: UserProfileViewModel) : () -> Unit {
    override fun invoke() {
        if(isSettings) {
            model.onSettingsClicked()
        } else {
            model.onMessageButtonClicked()
        }
    }
}
