@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.textfield

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.Measurer

/**
 * Same order as the other wrapper: state runs first, then content.
 */
class PlaceholderDecoratedContent(val state: Measurer, val content: @Composable () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        state.createDesignElements()
        content()
    }
}
