/*
 * Defaults the navigation argument to the name of JoiningTypeKind.UNKNOWN, so a missing joining
 * type arrives as that string.
 */
package app.feature.screens

import androidx.navigation.NavArgumentBuilder
import com.zalroria.coto.domain.models.community.JoiningTypeKind

@Suppress("unused")
public object JoiningTypeNavArg : (NavArgumentBuilder) -> Unit {

    public override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.defaultValue = JoiningTypeKind.UNKNOWN.name
    }

}
