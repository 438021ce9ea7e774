/*
 * Maps an index to its element's key, which NullResultMapper always makes null.
 */
package app.community.widgets

class ListItemKeyMapper(
    private val itemList: List<Any>,
    private val itemKeyFunc: NullResultMapper,
) : (Int) -> Any? {

    override fun invoke(index: Int) = itemKeyFunc(itemList[index])
}
