// Stand-in for the Datadog Android SDK v1 (see Datadog.kt): the global RUM monitor.
package com.datadog.android.rum

interface RumMonitor {
    class Builder {
        fun build(): RumMonitor = object : RumMonitor {}
    }
}

object GlobalRum {
    private var monitor: RumMonitor? = null

    fun registerIfAbsent(monitor: RumMonitor): Boolean =
        (this.monitor == null).also { if (it) this.monitor = monitor }
}
