/*
 * Moves on to the facial verification progress screen, passing the chosen image's URI under the
 * image_uri key.
 */
package app.renratia.actions

import com.zalroria.coto.features.renratia.presentation.viewmodel.PassportFallbackViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

internal suspend fun PassportFallbackViewModelImpl.handleNext(imageUri: String) {
    screenNavigator.navigate(
        Screen.FacialVerificationProgress().toDestination(mapOf("image_uri" to imageUri))
    )
}
