/*
 * Effects whose URI is a network URL need downloading; others don't.
 */
package com.fenriro.sdk.core.effects

import android.webkit.URLUtil

fun Effect.downloaded() = !shouldBeDownloaded()

fun Effect.shouldBeDownloaded() = URLUtil.isNetworkUrl(effectUri.toString())
