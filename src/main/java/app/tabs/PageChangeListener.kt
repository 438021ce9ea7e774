package app.tabs

// Forwards a new page index to the wrapped callback.
class PageChangeListener(
    private val onChange: (Int) -> Unit
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // A non-Number or null value throws here; fractional values truncate, so 2.7 becomes page
        // 2.
        val page = (value as Number).toInt()
        onChange(page)
    }
}
