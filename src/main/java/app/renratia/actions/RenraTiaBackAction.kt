package app.renratia.actions

import com.zalroria.coto.features.renratia.presentation.viewmodel.RenraTiaViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

/**
 * Goes back from the passport fallback screen, passing no arguments.
 */
internal suspend fun RenraTiaViewModelImpl.handleBackPress() {
    screenNavigator.navigate(androidx.collection.c_2.m(Screen.Back(), null, null, 14))
}
