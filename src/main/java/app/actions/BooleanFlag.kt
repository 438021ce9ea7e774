/*
 * Pairs each boolean constant with a capitalized string form, True or False.
 */
package app.actions

enum class BooleanFlag(val value: String){
    TRUE("True"),
    FALSE("False")
}
