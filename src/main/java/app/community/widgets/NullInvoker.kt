package app.community.widgets

// Content type shared by every item: none.
fun NullInvoker(): (Any?) -> Nothing? {
    // The argument is ignored, so every item yields null.
    return { _ -> null }
}
