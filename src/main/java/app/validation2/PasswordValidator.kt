/*
 * Holds the injected rules and a shared pattern for 6 to 16 characters, excluding line
 * terminators.
 */
package app.validation2

import app.general.extensions.Resource
import java.util.regex.Pattern
import javax.inject.Inject

class PasswordValidator @Inject constructor(
    val rules: Resource
) {

    companion object {
        val passwordPattern: Pattern = Pattern.compile(".{6,16}")
    }

}
