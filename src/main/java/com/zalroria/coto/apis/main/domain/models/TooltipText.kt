/*
 * Groups four tooltip text strings, with EMPTY as a ready default instance.
 */
package com.zalroria.coto.apis.main.domain.models

data class TooltipText(
    val userProfile: String,
    val communityProfile: String,
    val homeFeed3dot: String,
    val shareCta: String,
) {
    companion object{
        val EMPTY = TooltipText("", "", "", "")
    }
}
