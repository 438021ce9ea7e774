package app.community.widgets

// Resolves an item index to the value the delegate computes for the item at that index.
fun IndexedItemInvoker(list: List<Any?>, delegate: (Any?) -> Any?): (Int) -> Any? {
    // The index must be within list bounds, or list[index] throws IndexOutOfBoundsException.
    return { index ->
        delegate(list[index])
    }
}
