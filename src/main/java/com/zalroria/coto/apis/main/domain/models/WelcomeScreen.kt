/*
 * Pairs an image URL with a visibility flag for the welcome screen.
 */
package com.zalroria.coto.apis.main.domain.models

data class WelcomeScreen(
    val imageUrl: String,
    val visibility: Boolean
)
