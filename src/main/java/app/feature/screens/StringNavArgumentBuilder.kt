/*
 * Builds a nav argument configuration whose default is an empty string.
 */
package app.feature.screens

import androidx.navigation.NavArgumentBuilder

internal fun stringNavArgumentBuilder(): NavArgumentBuilder.() -> Unit {
    return {
        defaultValue =
            ""
    }
}
