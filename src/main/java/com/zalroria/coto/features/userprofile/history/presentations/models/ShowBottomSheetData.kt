/*
 * Bottom sheet visibility flag with the url and title it shows.
 */
package com.zalroria.coto.features.userprofile.history.presentations.models

data class ShowBottomSheetData(
    val showBottomSheet: Boolean = false,
    val url: String = "",
    val title: String = ""
)
