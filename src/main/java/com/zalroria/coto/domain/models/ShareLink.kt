/*
 * Pairs a share URL with an optional message and builds the text forms used to share them.
 */
package com.zalroria.coto.domain.models

data class ShareLink(val url: String, val message: String){
    /**
     * Yields the message when one is set; otherwise it falls back to the bare url.
     */
    val urlWithMessage: String
        get() = if (message.isEmpty()) url else  message

    /**
     * For example, url "u" and message "m" give "m&u", and an empty message gives "u&u".
     */
    val urlWithMessageWithSplitter: String
        get() = "$urlWithMessage${MESSAGE_SPLITTER}$url"

    /**
     * True only when both url and message are empty.
     */
    fun isEmpty(): Boolean {
        return urlWithMessage.isEmpty() || this == EMPTY
    }

    companion object {
        const val MESSAGE_SPLITTER: String = "&";
        val EMPTY = ShareLink("","")
    }
}
