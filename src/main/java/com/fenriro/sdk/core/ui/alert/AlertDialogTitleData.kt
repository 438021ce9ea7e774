package com.fenriro.sdk.core.ui.alert

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The title line of an alert: its text and the icon beside it.
 */
@Parcelize
data class AlertDialogTitleData(
    val title: String,
    val iconResId: Int
) : Parcelable
