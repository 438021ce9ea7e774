/*
 * Provides the body for the in-app notification list destination. It gets a Hilt view model scoped
 * to the current ViewModelStoreOwner and hands it to the list screen.
 */
package app.feature.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.inappnotification.handlers.InAppNotificationListScreen
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

object NotificationComposables {

    /**
     * The entry argument is unused. A missing LocalViewModelStoreOwner makes error() throw
     * IllegalStateException instead of building the view model.
     */
    val inAppNotificationListContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
        val ownerINAL = LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val inAppNotificationListViewModel =
            hiltViewModel<InAppNotificationListViewModel>(viewModelStoreOwner = ownerINAL)

        InAppNotificationListScreen(
            model = inAppNotificationListViewModel
        )
    }
}
