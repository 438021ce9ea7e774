/*
 * Reports whether facial recognition is on by reading the user video flag.
 */
package app.cylalor

import app.veldevio.UserVideoMapper
import javax.inject.Inject

class FacialRecognitionEnabledChecker @Inject constructor(
    val featureFlags: UserVideoMapper
) {
    fun isEnabled() = featureFlags.getUserVideoEnabled()
}
