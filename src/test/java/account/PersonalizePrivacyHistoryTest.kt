package account

import com.zalroria.coto.features.user.evrelio.presentation.viewmodel.EvreLioViewModelImpl
import com.zalroria.coto.features.user.evvilio.presentation.viewmodel.EvviLioViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Personalize (routes personalize_privacy, personalize_history): each step saves its choice on the server. */
@RunWith(RobolectricTestRunner::class)
class PersonalizePrivacyHistoryTest {
    private val app = AppStart("eve")

    @After
    fun stop() = app.stop()

    @Test
    fun privacyThenHistoryAreSavedAndLeadToFindFriends() {
        val userId = app.user!!.first
        val privacy = app.start().open<EvreLioViewModelImpl>(Screen.EvreLio().toDestination())
        app.idleUntil { privacy.uiState.value.privacyOptionList.isNotEmpty() }
        assertFalse(privacy.uiState.value.canEnableNextButton)
        privacy.onPrivacyOptionSelected(2)
        app.markRoutes()
        privacy.onNextClicked()
        assertEquals(Screen.EvviLio(), app.navigatedTo().screen)
        assertEquals("CONNECTIONS", app.backend.users[userId]!!.getAsJsonObject("privacy").get("privacyType").asString)

        val history = app.viewModel<EvviLioViewModelImpl>()
        app.idleUntil { !history.uiState.value.isLoading }
        history.onHistoryOptionSelected(false)
        app.markRoutes()
        history.onNextClicked()
        assertEquals(Screen.FindYouFriends(), app.navigatedTo().screen)
        assertEquals(false, app.backend.users[userId]!!.get("keepHistory").asBoolean)
    }
}
