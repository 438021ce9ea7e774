package com.zalroria.coto.ui.compositions.cards

// Recomposes the arrow icon with the captured arguments
class CardTitleLambda(
    private val modifier: c2.h_2,
    private val changed: Int,
    private val defaultMask: Int,
) : (r1.h_2, Int) -> Unit {
    /**
     * The incoming Int is ignored; changed always gets its lowest bit set.
     */
    override fun invoke(composer: r1.h_2, unused: Int) {
        RightArrowIcon(modifier, composer, changed or 1, defaultMask)
    }
}
