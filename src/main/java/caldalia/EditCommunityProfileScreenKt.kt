/*
 * Holds one shared composable lambda that draws the close icon.
 */
package caldalia

import androidx.compose.runtime.Composable

internal val CloseIconLambda: @Composable (() -> Unit) = { CloseIconContent() }
