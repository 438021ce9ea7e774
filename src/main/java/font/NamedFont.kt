/*
 * Font that stores a family and a name, and whose string form is only the name.
 */
package font

class NamedFont(
    val family: String,
    val name: String
) : AbstractFont() {

    override fun toString(): String {
        return name
    }
}
