package app.navigation

import app.nav.config.b0_2
import android.os.Parcelable
import com.zalroria.coto.presentation.navigation.models.Screen

class ScreenWithArgsDestination constructor(
    override val screen: Screen,
    override val stringArgs: Map<String, String>,
    override val parcelableArgs: Map<String, Parcelable>,
    isOnboarded: Boolean,
) : NavigationDestination {
    override val navOptions =
        b0_2(
            isOnboarded,
            false,
            -1,
            false,
            false,
            -1,
            -1,
            -1,
            -1
        )
}
