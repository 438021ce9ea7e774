/*
 * Checks UsernameValidator's messages against strings from the real resources: it returns the
 * message of a rule the name breaks, or null when the name passes.
 */
package username.validation

import android.app.Application
import app.general.extensions.Resource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import world.eve.coto.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UsernameValidatorTest {
    private val context = RuntimeEnvironment.getApplication()
    private val validator = UsernameValidator(Resource(context))

    @Test
    fun usernameRulesApplyInOrder() {
        // "a!" gets the symbols message rather than the length one, and "a" and a 31-character run
        // get the length message. A name with a dot, an underscore and a digit passes.
        assertEquals(context.getString(R.string.blank_username), validator.validate(" "))
        assertEquals(context.getString(R.string.punctuation_and_symbols), validator.validate("a!"))
        assertEquals(context.getString(R.string.characters_length_criteria), validator.validate("a"))
        assertEquals(context.getString(R.string.characters_length_criteria), validator.validate("a".repeat(31)))
        assertNull(validator.validate("eve.coto_1"))
    }
}
