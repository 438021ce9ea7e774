/*
 * Holds one card's index, text fields and optional click callbacks so a composable can later
 * render them with a plain invoke() call. It keeps no state of its own and makes no checks; each
 * call passes every stored value unchanged to CardActions.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.runtime.Composable

internal class CardContentLambda(
    private val cardIndex: Int,
    private val title: String,
    private val subtitle: String,
    private val description: String,
    private val author: String,
    private val date: String,
    private val footer: String,
    private val badge: String,
    private val onItemClick: ((Int) -> Unit)?,
    private val onPlayClick: ((Int, String, String, String) -> Unit)?,
    private val onShareClick: ((Int, String, String, String) -> Unit)?,
    private val onReportClick: ((String, String, Boolean, Int) -> Unit)?,
    private val onLikeClick: ((Int, String, String) -> Unit)?,
    private val onCommentClick: ((Int, String, String) -> Unit)?,
) {
    @Composable
    operator fun invoke() {
        // Arguments are positional, so their order must match CardActions' parameter order, and
        // swapping two String fields would still type-check but pass the wrong text.
        CardActions(
            cardIndex,
            title,
            subtitle,
            description,
            author,
            date,
            footer,
            badge,
            onItemClick,
            onPlayClick,
            onShareClick,
            onReportClick,
            onLikeClick,
            onCommentClick,
        )
    }
}
