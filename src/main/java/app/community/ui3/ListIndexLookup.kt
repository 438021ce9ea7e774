package app.community.ui3

import com.zalroria.coto.presentation.general.models.State

/** Content type lookup for list items; every item shares the default (null) content type. */
class ListIndexLookup(
    private val items: List<State>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Throws IndexOutOfBoundsException when index is outside items.
        items[index]
        return null
    }
}
