package app.navigation

import app.nav.config.b0_2
import android.os.Parcelable
import com.zalroria.coto.presentation.navigation.models.Screen

class ParcelableArgsDestination constructor(
    override val screen: Screen,
    override val stringArgs: Map<String, String>,
    override val parcelableArgs: Map<String, Parcelable>
) : NavigationDestination {
    override val navOptions: b0_2 = b0_2(
        true,
        false,
        0,
        true,
        false,
        -1,
        -1,
        -1,
        -1
    )
}
