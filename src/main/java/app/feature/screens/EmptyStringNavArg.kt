/*
 * Gives a navigation argument an empty string default, so it becomes optional.
 */
package app.feature.screens

import androidx.navigation.NavArgumentBuilder

@Suppress("unused")
public object EmptyStringNavArg : (NavArgumentBuilder) -> Unit {

    public override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.defaultValue = ""
    }

}
