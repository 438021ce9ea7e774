/*
 * Lists the kinds of join-related action, including an INVALID value.
 */
package app.autocomplete

enum class JoinActionType {
    SHARE_AND_INVITE,
    CANCEL_REQUEST,
    REQUEST_TO_JOIN,
    JOIN,
    SHARE_YOUR_THOUGHTS,
    INVALID
}
