package account

import com.google.gson.JsonObject
import com.zalroria.coto.features.genderselection.presentation.models.GenderScreenUIModel
import com.zalroria.coto.features.genderselection.presentation.viewmodel.genderselection.GenderViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import genderselection.GenderScreenState
import navigation.toDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Gender selection (route gender_selection, after the slides): config hides an option; the choice decides the next screen. */
@RunWith(RobolectricTestRunner::class)
class GenderSelectionTest {
    private val app = AppStart()

    @After
    fun stop() = app.stop()

    @Test
    fun hiddenGenderLeavesTheListAndTheChoiceDecidesTheNextScreen() {
        app.backend.config.add("gender_selection", JsonObject().apply {
            addProperty("hide_male", false)
            addProperty("hide_trans_woman", true)
        })
        val viewModel = app.start().open<GenderViewModelImpl>(Screen.GenderSelection().toDestination())
        app.idleUntil { viewModel.uiState.value is GenderScreenState.Content }
        val model = (viewModel.uiState.value as GenderScreenState.Content).components.single() as GenderScreenUIModel
        assertEquals(listOf("Female", "Male"), model.genderList.map { it.title })

        app.markRoutes()
        model.onContinueClick(model.genderList[1])
        assertEquals(Screen.GenderMaleError(), app.navigatedTo().screen)

        app.markRoutes()
        model.onContinueClick(model.genderList[0])
        val signUp = app.navigatedTo()
        assertEquals(Screen.AuthLanding(), signUp.screen)
        assertEquals(mapOf("auth_type" to "SIGN_UP"), signUp.stringArgs)
    }
}
