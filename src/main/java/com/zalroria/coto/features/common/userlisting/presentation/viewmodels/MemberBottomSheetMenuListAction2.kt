/*
 * Ignores its String argument, giving a do-nothing (String) -> Unit value.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels

private object MemberBottomSheetMenuListAction2 : (String) -> Unit {
    override fun invoke(p1: String) {
        // no-op
    }
}
