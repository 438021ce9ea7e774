package com.fenriro.sdk.core.domain

/**
 * The texts and icon of a confirmation alert (the icon may be a theme attribute).
 */
interface AlertType {
    val messageResId: Int
    val descriptionResId: Int
    val iconResId: Int
    val positiveTextResId: Int
    val negativeTextResId: Int
}
