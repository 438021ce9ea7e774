/*
 * NFT bottom sheet state; the defaults leave the id and URL empty and the toast off.
 */
package com.zalroria.coto.features.common.userlisting.presentation.models

import com.zalroria.coto.presentation.general.models.State

data class NftBottomSheetState(
    override val id: String = "",
    val nftUrl: String = "",
    val showSomethingWentWrongToast: Boolean = false,
) : State
