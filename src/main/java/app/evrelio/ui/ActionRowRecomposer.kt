/*
 * A composable function object that holds two click callbacks, an index and a modifier, and
 * renders PrivacyBottomBar with them when invoked.
 */
package app.evrelio.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ActionRowRecomposer(
    val onPrimaryClick: () -> Unit,
    val onSecondaryClick: () -> Unit,
    val index: Int,
    val modifier: Modifier
) : @Composable () -> Unit {
    @Composable
    override fun invoke() =
        PrivacyBottomBar(onPrimaryClick, onSecondaryClick, index, modifier)
}
