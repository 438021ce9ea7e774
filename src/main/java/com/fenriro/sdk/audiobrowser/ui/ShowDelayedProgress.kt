/*
 * Suspends the calling coroutine for 300 milliseconds and then returns.
 */
package com.fenriro.sdk.audiobrowser.ui

import kotlinx.coroutines.delay

private suspend fun showDelayedProgress() {
    delay(300)
}
