/*
 * Shared check-change callback for a preview card that ignores the checked flag.
 */
package app.community.widgets

class PreviewCheckChange3 : (Boolean) -> Unit {
    companion object {
        val instance = PreviewCheckChange3()
    }

    override fun invoke(p1: Boolean) = Unit
}
