/*
 * Process-wide holder of the current ClickInterval, NORMAL (500 ms) until set changes it.
 */
package com.fenriro.sdk.core.ui

object ClickIntervalProvider {
    private var interval: ClickInterval = ClickInterval.NORMAL

    fun set(interval: ClickInterval) {
        this.interval = interval
    }

    fun obtainInterval() = interval
}
