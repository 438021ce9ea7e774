/*
 * Calls onCheckedChange with the current checked value on first composition and again whenever
 * checked changes.
 */
package norvirex.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
private fun CheckedCallbackEffect(onCheckedChange: (Boolean) -> Unit, checked: Boolean) {
    LaunchedEffect(checked) {
        onCheckedChange(checked)
    }
}
