package account

import com.zalroria.coto.features.user.dormelix.presentation.viewmodel.PersonalizeInterestViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Personalize interests (route personalize_interest): the categories load, a subcategory enables next, and the choice is saved. */
@RunWith(RobolectricTestRunner::class)
class PersonalizeInterestsTest {
    private val app = AppStart("eve")

    @After
    fun stop() = app.stop()

    @Test
    fun chosenSubcategoryIsSavedAndLeadsToPrivacy() {
        val viewModel = app.start().open<PersonalizeInterestViewModelImpl>(
            Screen.PersonalizeInterest().toDestination(mapOf("from_type" to "ONBOARD", "is_back_cta_shown" to "false")),
        )
        app.idleUntil { viewModel.uiState.value.landingCategoryList.isNotEmpty() }
        val sports = viewModel.uiState.value.landingCategoryList.first { it.id == "sports" }
        viewModel.updateCategorySelection(sports.id, sports.isSelected)
        assertFalse(viewModel.uiState.value.canEnableNextButton)
        viewModel.updateSubCategorySelection(sports.id, "yoga")
        assertTrue(viewModel.uiState.value.canEnableNextButton)

        app.markRoutes()
        viewModel.onSaveInterests()
        assertEquals(Screen.EvreLio(), app.navigatedTo().screen)
        val saved = app.backend.users.getValue(app.user!!.first).getAsJsonArray("interests")
        assertEquals("sports", saved[0].asJsonObject.get("id").asString)
        assertEquals("yoga", saved[0].asJsonObject.getAsJsonArray("subCategories")[0].asJsonObject.get("id").asString)
    }
}
