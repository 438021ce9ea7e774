/*
 * Forwards each string to callback unchanged, giving one object that TextFieldContent2 remembers
 * for each onValueChange.
 */
package app.textfield

class StringCallbackAdapter(val callback: (String) -> Unit) : (String) -> Unit {
    override fun invoke(value: String) {
        callback.invoke(value)
    }
}
