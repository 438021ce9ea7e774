/*
 * Pairs a token string with the date stored alongside it.
 */
package com.fenriro.sdk.token.storage.data

import java.util.Date

data class CachedToken(val token: String, val date: Date)
