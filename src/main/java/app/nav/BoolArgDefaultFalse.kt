/*
 * Navigation argument configuration that sets its default to the string "false".
 */
package app.nav

import androidx.navigation.NavArgumentBuilder

object DefaultFalse : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.defaultValue = "false"
    }
}
