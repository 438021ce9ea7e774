/*
 * Parcelable bundle of eight String fields, each defaulting to empty, so ReportBundle() is valid
 * and callers set only the fields they need.
 */
package com.zalroria.coto.presentation.navigation.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReportBundle(
    val communityId: String = "",
    val postId: String = "",
    val commentId: String = "",
    val userId: String = "",
    val reportFor: String = "",
    val screenType: String = "",
    val reportUserId: String = "",
    val reportUserAliasId: String = "",
) : Parcelable
