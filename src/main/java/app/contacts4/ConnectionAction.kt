/*
 * Enumerates five connection actions, from connecting and disconnecting to accepting, rejecting or
 * withdrawing.
 */
package app.contacts4

enum class ConnectionAction {
    CONNECT,
    DISCONNECT,
    ACCEPT,
    REJECT,
    WITHDRAW
}
