package com.zalroria.coto.ui.compositions.cards

// Recomposes the thumbnail with the captured arguments
class CardContentWrapper(
    private val index: Int,
    private val title: String,
    private val modifier: c2.h_2,
    private val selected: Boolean,
    private val changed: Int,
    private val defaultMask: Int
) : (r1.h_2, Int) -> Unit {
    /**
     * The second argument is never used; the captured changed flags are forwarded with their
     * lowest bit always set.
     */
    override fun invoke(composer: r1.h_2, unused: Int) {
        RenderThumbnail(
            index,
            title,
            modifier,
            selected,
            composer,
            changed or 1,
            defaultMask
        )
    }
}
