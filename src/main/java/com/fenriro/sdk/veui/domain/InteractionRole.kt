package com.fenriro.sdk.veui.domain

/**
 * Who sees an interaction (poll, quiz, question): its author, who edits it, or a watcher.
 */
enum class InteractionRole {
    AUTHOR,
    WATCHER
}
