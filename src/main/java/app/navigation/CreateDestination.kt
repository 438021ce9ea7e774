package app.navigation

import android.os.Parcelable
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

/** The destination of a screen with its string and parcelable arguments, as the navigator takes it. */
fun createDestination(
    screen: Screen,
    stringArgs: Map<String, String> = emptyMap(),
    parcelableArgs: Map<String, Parcelable> = emptyMap(),
): NavigationDestination = screen.toDestination(stringArgs, parcelableArgs)
