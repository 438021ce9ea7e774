/*
 * Holds the channel kinds that drive badge shape, colour and initials count.
 */
package app.channel

enum class ChannelType2(val label: String) {
    HOME("home"),
    GENERAL("interactive"),
    MEDIA("broadcast")
}
