/*
 * Function object mapping an index to mapper applied to items[index].
 */
package genderselection

class IndexedItemMapper(
    val items: List<Any?>, private val mapper: (Any?) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = mapper.invoke(items[index])
}
