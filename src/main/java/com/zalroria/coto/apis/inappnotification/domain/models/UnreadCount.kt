/*
 * Holds how many notifications are unread, as one integer.
 */
package com.zalroria.coto.apis.inappnotification.domain.models

data class UnreadCount(val count: Int)
