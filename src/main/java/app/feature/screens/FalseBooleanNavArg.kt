/*
 * Gives a boolean navigation argument a default of false, so callers may omit it.
 */
package app.feature.screens

import androidx.navigation.NavArgumentBuilder

@Suppress("unused")
public object FalseBooleanNavArg : (NavArgumentBuilder) -> Unit {

    public override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.defaultValue = false
    }

}
