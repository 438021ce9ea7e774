/*
 * Stores a thumbnail's index, title, modifier and selection flag so the Thumbnail call can be
 * passed around as a composable lambda.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Recomposes the thumbnail with the captured arguments
class CardContentWrapper(
    private val index: Int,
    private val title: String,
    private val modifier: Modifier,
    private val selected: Boolean,
    private val changed: Int,
    private val defaultMask: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments are positional, so their order must match Thumbnail's parameters.
        Thumbnail(
            index,
            title,
            modifier,
            selected
        )
    }
}
