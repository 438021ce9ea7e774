package account

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.gender.domain.GetGenderListUseCase
import app.gender.domain.GetGenderSelectionConfigUseCase
import com.google.gson.JsonObject
import com.zalroria.coto.features.genderselection.presentation.models.GenderScreenUIModel
import com.zalroria.coto.features.genderselection.presentation.viewmodel.genderselection.GenderViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import gender.DefaultGenderProvider
import genderlist.GenderListRepositoryImpl
import genderselection.GenderScreenState
import listresult.GenderSelectionMapper
import listresult.ListResultFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Gender selection lists what config leaves visible; Male leads to its error screen, others sign up. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class GenderSelectionTest {
    private val graph = AccountGraph(ApplicationProvider.getApplicationContext())

    @After
    fun stop() = graph.stop()

    @Test
    fun hiddenGenderLeavesTheListAndTheChoiceDecidesTheNextScreen() {
        graph.backend.config.add("gender_selection", JsonObject().apply {
            addProperty("hide_male", false)
            addProperty("hide_trans_woman", true)
        })
        val viewModel = GenderViewModelImpl(
            GetGenderListUseCase(
                GenderListRepositoryImpl(DefaultGenderProvider()),
                graph.dispatchers,
                GetGenderSelectionConfigUseCase(graph.config, graph.dispatchers, GenderSelectionMapper()),
                ListResultFactory,
            ),
            graph.dispatchers,
            graph.navigator,
            graph.tracker,
        )
        graph.idleUntil { viewModel.uiState.value is GenderScreenState.Content }
        val model = (viewModel.uiState.value as GenderScreenState.Content).components.single() as GenderScreenUIModel
        assertEquals(listOf("Female", "Male"), model.genderList.map { it.title })

        model.onContinueClick(model.genderList[1])
        assertEquals(Screen.GenderMaleError(), graph.navigatedTo()!!.screen)

        model.onContinueClick(model.genderList[0])
        graph.idleUntil { graph.navigator.destinations.value?.screen == Screen.AuthLanding() }
        assertEquals(mapOf("auth_type" to "SIGN_UP"), graph.navigator.destinations.value!!.stringArgs)
    }
}
