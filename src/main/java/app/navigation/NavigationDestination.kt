package app.navigation

import app.nav.config.b0_2
import android.os.Parcelable
import com.zalroria.coto.presentation.navigation.models.Screen

interface NavigationDestination {

    val screen: Screen?
    val navOptions: b0_2?

    val stringArgs: Map<String, String>
    val parcelableArgs: Map<String, Parcelable>

}
