/*
 * Join actions, each with the string value it is identified by.
 */
package app.ui.model

enum class JoinAction(val value: String) {
    JOIN("join"),
    REQUEST_JOIN("request_join"),
    CANCEL("cancel_request"),
    UNKNOWN("unknown"),
}
