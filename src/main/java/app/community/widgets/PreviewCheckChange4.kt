/*
 * Shared check-change callback for a preview card that ignores the checked flag.
 */
package app.community.widgets

class PreviewCheckChange4 : (Boolean) -> Unit {
    companion object {
        val instance = PreviewCheckChange4()
    }

    override fun invoke(p1: Boolean) = Unit
}
