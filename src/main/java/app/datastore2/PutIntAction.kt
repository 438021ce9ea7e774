/*
 * Writes the held integer into a mutable preferences object under an int key built from the name,
 * replacing any earlier value.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

class PutIntAction(
    private val value: Int,
    private val name: String
) {
    suspend operator fun invoke(scope: MutablePreferences) {
        val key = intPreferencesKey(name)
        scope[key] = value
    }
}
