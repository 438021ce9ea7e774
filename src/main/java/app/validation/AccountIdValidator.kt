/*
 * Holds an injected Resource and a shared compiled regex for twelve digits from 0 to 9, anchored
 * only at its start.
 */
package app.validation

import app.general.extensions.Resource
import java.util.regex.Pattern
import javax.inject.Inject

class AccountIdValidator @Inject constructor(
    val repository: Resource
) {
    companion object {
        val twelveDigitPattern = Pattern.compile("^[0-9]{12}") // 12 digit pattern
    }
}
