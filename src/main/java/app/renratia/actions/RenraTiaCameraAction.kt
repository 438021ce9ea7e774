package app.renratia.actions

import com.zalroria.coto.features.renratia.presentation.viewmodel.RenraTiaViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

/**
 * Opens the passport camera screen with no navigation arguments.
 */
internal suspend fun RenraTiaViewModelImpl.handleCamera() {
    screenNavigator.navigate(androidx.collection.c_2.m(Screen.PassportCamera(), null, null, 14))
}
