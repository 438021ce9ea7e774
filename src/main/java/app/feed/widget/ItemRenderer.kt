package app.feed.widget

import f1.f_2
import f1.r0_2
import feed.impression.ScrollEvent
import app.compose.h_2
import app.ui.model.WidgetStateHolder

class ItemRenderer(val state: r0_2, val isSelected: Boolean, val onClick: (ScrollEvent) -> Unit, val flags: Int) : (f_2, WidgetStateHolder, h_2, Int) -> Unit {
    /**
     * The item's flags come only from the captured flags, never from changed, with 8 always set.
     */
    override fun invoke(scope: f_2, widget: WidgetStateHolder, composer: h_2, changed: Int) {
        // Forwards the captured change flags of the enclosing list to the item
        renderFeedItem(widget, state, isSelected, onClick, composer, ((flags shr 6) and 0x380) or 8 or ((flags shr 9) and 0x1c00), 0)
    }
}
