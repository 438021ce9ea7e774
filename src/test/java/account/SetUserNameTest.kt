package account

import app.textfield.InputField
import com.zalroria.coto.features.user.setusername.presentation.viewmodel.SetUserNameViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import world.eve.coto.R

/** Set username: a verified user without a name starts there; the name's rules, then the name saved and personalize opened. */
@RunWith(RobolectricTestRunner::class)
class SetUserNameTest {
    private val app = AppStart("")

    @After
    fun stop() = app.stop()

    @Test
    fun nameRulesThenTheNameIsSavedAndPersonalizeOpens() {
        assertEquals(Screen.SetUserName(), app.start().startScreen)
        val viewModel = app.viewModel<SetUserNameViewModelImpl>()
        val validator = viewModel.resourceProvider
        assertEquals(app.activity.getString(R.string.characters_length_criteria), validator.validate("a"))
        assertEquals(app.activity.getString(R.string.punctuation_and_symbols), validator.validate("a!"))
        assertEquals(app.activity.getString(R.string.characters_length_criteria), validator.validate("a".repeat(31)))
        assertNull(validator.validate("eve_1"))

        viewModel.userNameState.value = InputField("eve_1")
        app.markRoutes()
        viewModel.continueSetName()
        val destination = app.navigatedTo()
        assertEquals("eve_1", app.backend.users.getValue(app.user!!.first).get("userName").asString)
        // The configuration shows the personalise landing
        assertEquals(Screen.QuataTro(), destination.screen)
    }
}
