package app.nav

import androidx.navigation.NavArgumentBuilder

/**
 * Navigation argument configuration that sets its default value to an empty string.
 */
object StringArgDefault3 : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.defaultValue = ""
    }
}
