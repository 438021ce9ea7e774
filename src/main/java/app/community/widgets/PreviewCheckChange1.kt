/*
 * Shared check-change callback for a preview card that ignores the checked flag.
 */
package app.community.widgets

class PreviewCheckChange1 : (Boolean) -> Unit {
    companion object {
        val instance = PreviewCheckChange1()
    }

    override fun invoke(p1: Boolean) = Unit
}
