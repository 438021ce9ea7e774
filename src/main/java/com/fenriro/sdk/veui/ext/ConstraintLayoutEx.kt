package com.fenriro.sdk.veui.ext

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.fenriro.sdk.veui.ui.ChainStyle

/**
 * Builds horizontal chain of a given style between [leftId] and [rightId] from views with given array of ids.
 */
fun ConstraintLayout.buildHorizontalChain(chainType: ChainStyle, leftId: Int, rightId: Int, vararg ids: Int) {
    val style = when (chainType) {
        ChainStyle.SPREAD ->
            ConstraintSet.CHAIN_SPREAD
        ChainStyle.SPREAD_INSIDE ->
            ConstraintSet.CHAIN_SPREAD_INSIDE
        ChainStyle.PACKED ->
            ConstraintSet.CHAIN_PACKED
    }
    ConstraintSet().run {
        // Cloning keeps all existing constraints; only the chain is added before applying back.
        clone(this@buildHorizontalChain)
        // A null weights array means chain views get no weights.
        createHorizontalChainRtl(leftId, ConstraintSet.START, rightId, ConstraintSet.END, ids, null, style)
        applyTo(this@buildHorizontalChain)
    }
}
