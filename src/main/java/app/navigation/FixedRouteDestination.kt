package app.navigation

import app.nav.config.b0_2
import android.os.Parcelable
import com.zalroria.coto.presentation.navigation.models.Screen

class FixedRouteDestination constructor(
    override val screen: Screen,
    route: String
) : NavigationDestination {
    override val navOptions = b0_2(
        true,
        true,
        route,
        false,
        true,
        -1,
        -1,
        -1,
        -1
    )
    override val parcelableArgs = emptyMap<String, Parcelable>()
    override val stringArgs = emptyMap<String, String>()
}
