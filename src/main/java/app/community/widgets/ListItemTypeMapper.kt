/*
 * Maps an index to its element's content type, which NullResultSelector always makes null.
 */
package app.community.widgets

class ListItemTypeMapper(
    private val itemList: List<Any>,
    private val itemTypeFunc: NullResultSelector,
) : (Int) -> Any? {

    override operator fun invoke(index: Int) = itemTypeFunc(itemList[index])
}
