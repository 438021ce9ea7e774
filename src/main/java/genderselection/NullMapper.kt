/*
 * Mapping function that ignores its argument and always returns null.
 */
package genderselection

object NullMapper : (Any?) -> Any? {
    override fun invoke(key: Any?): Nothing? = null
}
