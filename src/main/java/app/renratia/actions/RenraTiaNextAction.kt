package app.renratia.actions

import com.zalroria.coto.features.renratia.presentation.viewmodel.RenraTiaViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

/**
 * Opens facial verification progress and passes the chosen image on under the "image_uri" key.
 */
internal suspend fun RenraTiaViewModelImpl.handleNext(imageUri: String) {
    screenNavigator.navigate(
        androidx.collection.c_2.m(
            Screen.RalriLioProgress(),
            mapOf("image_uri" to imageUri),
            null,
            12
        )
    )
}
