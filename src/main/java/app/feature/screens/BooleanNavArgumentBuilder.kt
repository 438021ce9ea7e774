/*
 * Builds a nav argument configuration whose default value is false.
 */
package app.feature.screens

import androidx.navigation.NavArgumentBuilder

internal fun booleanNavArgumentBuilder(): NavArgumentBuilder.() -> Unit {
    return {
        defaultValue =
            false
    }
}
