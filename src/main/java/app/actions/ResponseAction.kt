/*
 * Maps the two responses, accept and reject, to lowercase strings.
 */
package app.actions

enum class ResponseAction(val value: String){
    ACCEPT("accept"),
    REJECT("reject")
}
