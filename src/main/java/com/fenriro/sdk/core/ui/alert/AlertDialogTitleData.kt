package com.fenriro.sdk.core.ui.alert

/**
 * The title line of an alert: its text and the icon beside it.
 */
data class AlertDialogTitleData(
    val title: String,
    val iconResId: Int
)
