/*
 * Checks the login validator's email, password and phone rules. Each method returns the matching
 * string resource on a bad input and null on a good one.
 */
package app.login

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

// The validator needs only the app's resources, not its DI graph.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class InputValidatorTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The expected messages are read from the same context, so the tests follow the resource text.
     */
    private val validator = InputValidator(Resource(context))

    @Test
    fun emailMustBeWellFormed() {
        val error = context.getString(R.string.email_incorrect)
        assertEquals(error, validator.validateEmail(""))
        // A missing domain is rejected just as an empty string is.
        assertEquals(error, validator.validateEmail("someone@"))
        assertNull(validator.validateEmail("someone@example.com"))
    }

    @Test
    fun passwordMustHaveSixToSixteenCharacters() {
        val error = context.getString(R.string.password_error)
        assertEquals(error, validator.validatePassword("12345"))
        // Both ends count: 5 and 17 characters fail, while 6 and 16 pass.
        assertEquals(error, validator.validatePassword("a".repeat(17)))
        assertNull(validator.validatePassword("secret"))
        assertNull(validator.validatePassword("a".repeat(16)))
    }

    @Test
    fun phoneMustBeFourToFifteenDigits() {
        val error = context.getString(R.string.invalid_phone_number)
        // Seven digits lie inside the range, so the leading plus is what makes this input fail.
        assertEquals(error, validator.validatePhone("+4412345"))
        assertEquals(error, validator.validatePhone("123"))
        assertNull(validator.validatePhone("9876543210"))
    }
}
