package app.expandable

/** Told when an expandable text is expanded or collapsed. */
interface OnCollapsibleContentListener {
    fun onCollapse()

    fun onExpand()
}
