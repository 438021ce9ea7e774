package account

import com.zalroria.coto.features.user.fetchcontacts.presentation.viewmodels.NorviToViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.valnerio.viewmodels.AskContactPermissionsViewModelImpl
import navigation.toDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Find friends (route find_your_friends): the contacts answer is kept for the permission dialog, and skipping leads to the welcome landing. */
@RunWith(RobolectricTestRunner::class)
class FindFriendsTest {
    private val app = AppStart("eve")

    @After
    fun stop() = app.stop()

    @Test
    fun permissionAnswerIsKeptAndSkipOpensWelcomeLanding() {
        val findFriends = app.start().open<NorviToViewModelImpl>(Screen.FindYouFriends().toDestination())
        findFriends.onRationaleDialogShown(true)
        val dialog = app.open<AskContactPermissionsViewModelImpl>(Screen.AskContactPermissionScreen().toDestination())
        app.idleUntil { dialog.uiState.value.isPermissionDialogShown == true }
        assertEquals(true, dialog.uiState.value.isPermissionDialogShown)

        app.markRoutes()
        findFriends.onSkipClick()
        assertEquals(Screen.TorlaZo(), app.navigatedTo().screen)
    }
}
