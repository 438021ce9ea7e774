/*
 * Both calls run inside this one composable scope, so they recompose together, and
 * createDesignElements on the Measurer always comes before the wrapped content on every pass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.textfield

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.Measurer

/**
 * Content body that always runs stateHolder before content.
 */
class DecoratedContent(val stateHolder: Measurer, val content: @Composable () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        stateHolder.createDesignElements()
        content()
    }
}
