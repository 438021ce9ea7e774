/*
 * Parcelable embed descriptor; every field defaults to empty or zero, so EmbedContent() is valid.
 */
package com.zalroria.coto.presentation.navigation.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EmbedContent(
    val id: String = "",
    val location: Int = 0,
    val length: Int = 0,
    val type: String = "",
    val title: String = "",
) : Parcelable
