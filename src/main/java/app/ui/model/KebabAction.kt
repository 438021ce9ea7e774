/*
 * Actions for a kebab menu, each paired with a lowercase string value, UNKNOWN included.
 */
package app.ui.model

enum class KebabAction(val value: String) {
    MUTE("mute"),
    EDIT("edit"),
    REMOVE("remove"),
    REPORT("report"),
    BLOCK("block"),
    SHARE("share"),
    COPY("copy"),
    CLAP("clap"),
    CONNECT("connect"),
    DISCONNECT("disconnect"),
    WITHDRAW("withdraw"),
    MESSAGE("message"),
    ACCEPT("accept"),
    DECLINE("decline"),
    UNKNOWN("unknown"),
}
