/*
 * Checks login input fields, returning null when a value is valid or a localized error string from
 * Resource otherwise.
 */
package app.login

import android.util.Patterns
import app.general.extensions.Resource
import java.util.regex.Pattern
import javax.inject.Inject
import world.eve.coto.R

class InputValidator @Inject constructor(
    val stringProvider: Resource
) {
    companion object {
        /**
         * The whole string must be 4 to 15 ASCII digits. "12345" passes, while "+4412" fails
         * because of the plus sign.
         */
        val phonePattern: Pattern = Pattern.compile("^[0-9]{4,15}$")
        /**
         * Used with matches(), so the entire password must be 6 to 16 characters. "abc12" has 5
         * characters and fails.
         */
        val passwordPattern: Pattern = Pattern.compile(".{6,16}")
    }

    fun validateEmail(email : String): String? {
        // Blank input is rejected before the pattern is tried.
        return if (!email.isBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            null
        } else {
            stringProvider.getString(R.string.email_incorrect)
        }
    }


    fun validatePhone(phone: String): String? {
        return if (!phone.isBlank() && phonePattern.matcher(phone).matches()) {
            null
        } else {
            stringProvider.getString(R.string.invalid_phone_number)
        }
    }

    fun validatePassword(password: String): String? {
        return if (!password.isBlank() && passwordPattern.matcher(password).matches()) {
            null
        } else {
            stringProvider.getString(R.string.password_error)
        }
    }
}
