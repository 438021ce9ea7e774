package app.navigation

import app.nav.config.b0_2
import android.os.Parcelable
import com.zalroria.coto.presentation.navigation.models.Screen

class AuthLandingDestination constructor(
    override val stringArgs: Map<String, String>
) : NavigationDestination {

    override val screen: Screen
        get() = Screen.AuthLanding()
    override val navOptions = b0_2(
        true,
        false,
        -1,
        false,
        false,
        -1,
        -1,
        -1,
        -1
    )
    override val parcelableArgs: Map<String, Parcelable> = emptyMap()

}
