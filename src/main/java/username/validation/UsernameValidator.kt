/*
 * Checks a username and returns a localized error message, or null when it passes.
 */
package username.validation

import app.general.extensions.Resource
import java.util.regex.Pattern
import javax.inject.Inject
import world.eve.coto.R

class UsernameValidator @Inject constructor(
    val strings: Resource
) {
    fun validate(name: String): String? {
        // Checks run in order and the first failure wins: "a-b" fails the pattern before length is
        // checked, while "a" passes the pattern but fails length.
        when {
            name.isBlank() -> {
                return strings.getString(R.string.blank_username)
            }

            !usernamePattern.matcher(name).matches() -> {
                return strings.getString(R.string.punctuation_and_symbols)
            }

            name.length < 2 || name.length > 30 -> {
                return strings.getString(R.string.characters_length_criteria)
            }
        }
        return null
    }

    companion object {
        val usernamePattern: Pattern = Pattern.compile("[a-zA-Z0-9._]+")
    }
}
