package app.auth.landing

import androidx.collection.c_2
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.AuthLandingViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

internal class BackClickCoroutine(private val viewModel: AuthLandingViewModelImpl)
{
    /**
     * Navigates on the calling thread. It launches no coroutine and records no tracking, unlike
     * the login handlers.
     */
    fun invoke() {
        // Last argument is the default-parameter mask of the destination builder.
        viewModel.navigator.navigate(c_2.m(Screen.Back(), null, null, 14))
    }
}
