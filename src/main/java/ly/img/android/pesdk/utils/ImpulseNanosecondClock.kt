package ly.img.android.pesdk.utils

/**
 * A play clock in nanoseconds: runs from the time it was set, within a range, looping at its end.
 */
class ImpulseNanosecondClock {
    private var startedAt = 0L
    private var offset = 0L
    private var min = 0L
    private var max = -1L

    var running: Boolean = false
        private set

    /** The current time of the clock. */
    val time: Long
        get() {
            val raw = if (running) offset + (System.nanoTime() - startedAt) else offset
            return if (max > min && raw > max) min + (raw - min) % (max - min) else raw
        }

    fun update(time: Long) {
        offset = time
        startedAt = System.nanoTime()
    }

    /** Limits the clock to [min]..[max]; a max below 0 means no end. */
    fun setRange(min: Long, max: Long) {
        this.min = min
        this.max = max
        if (offset < min) update(min)
    }

    fun start() {
        if (!running) {
            startedAt = System.nanoTime()
            running = true
        }
    }

    /** Sets the clock to [time] and runs it. */
    fun start(time: Long) {
        update(time)
        start()
    }

    /** Stops the clock at [time]. */
    fun pause(time: Long) {
        pause()
        offset = time
    }

    fun pause() {
        if (running) {
            offset = time
            running = false
        }
    }
}
